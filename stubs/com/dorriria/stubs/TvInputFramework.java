package com.dorriria.stubs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.tv.ITvInputClient;
import android.media.tv.ITvInputManager;
import android.media.tv.ITvInputService;
import android.media.tv.ITvInputSession;
import android.media.tv.ITvInputSessionCallback;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputService;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV input framework (the system's tv_input service), which Robolectric lacks.
 * It lists the TV inputs that the app's manifest declares (services with the TvInputService
 * action, read by TvInputInfo.Builder with their meta-data, label and icon). As the system does,
 * TvInputManager.createSession (which TvView.tune calls) starts the input's service and opens a
 * session on it; the session calls that carry its token (tune, volume, surface ...) go on to that
 * session, and the session's notifications (video available or unavailable, retuned ...) go back
 * to the TvInputManager client, which hands them to the TvView's callback. An unknown input id
 * gets no session, so the TvView reports the connection as failed.
 */
public final class TvInputFramework implements InvocationHandler {

    private final Context context;
    private final Map<IBinder, ITvInputSession> sessions = new HashMap<>();

    private TvInputFramework(Context context) {
        this.context = context;
    }

    /** Publishes the stand-in as the tv_input system service; call it before any TvView exists. */
    public static void install(Context context) {
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager.class,
                proxy(ITvInputManager.class, new TvInputFramework(context)));
    }

    private static <T extends IInterface> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private List<TvInputInfo> inputs() throws Exception {
        List<TvInputInfo> inputs = new ArrayList<>();
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(
                new Intent(TvInputService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
            inputs.add(new TvInputInfo.Builder(context,
                    new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name)).build());
        }
        return inputs;
    }

    private TvInputInfo input(String inputId) throws Exception {
        for (TvInputInfo info : inputs()) {
            if (info.getId().equals(inputId)) {
                return info;
            }
        }
        return null;
    }

    /** ITvInputManager: the calls that TvInputManager makes. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "asBinder":
                return new Binder();
            case "getTvInputList":
                return inputs();
            case "getTvInputInfo":
                return input((String) args[0]);
            case "createSession":
                createSession((ITvInputClient) args[0], (String) args[1], (int) args[4]);
                return null;
        }
        // Session calls: (token, arguments ..., userId) -> the session's call of the same name.
        ITvInputSession session = args == null ? null : sessions.get(args[0]);
        if (session != null) {
            Class<?>[] types = method.getParameterTypes();
            Method call = findMethod(ITvInputSession.class, method.getName(),
                    Arrays.copyOfRange(types, 1, types.length - 1));
            if (call != null) {
                call.invoke(session, Arrays.copyOfRange(args, 1, args.length - 1));
            }
        }
        if (method.getReturnType() == boolean.class) {
            return false;
        }
        return method.getReturnType() == int.class ? 0 : null;
    }

    private void createSession(ITvInputClient client, String inputId, int seq) throws Exception {
        TvInputInfo info = input(inputId);
        if (info == null) {
            client.onSessionCreated(inputId, null, null, seq);
            return;
        }
        TvInputService service = Robolectric.buildService(
                Class.forName(info.getServiceInfo().name).asSubclass(TvInputService.class)).create().get();
        ITvInputService binder = ITvInputService.Stub.asInterface(
                service.onBind(new Intent(TvInputService.SERVICE_INTERFACE)));
        binder.createSession(null, proxy(ITvInputSessionCallback.class, (callback, method, args) -> {
            if (method.getName().equals("asBinder")) {
                return new Binder();
            }
            if (method.getName().equals("onSessionCreated")) {
                IBinder token = new Binder();
                sessions.put(token, (ITvInputSession) args[0]);
                client.onSessionCreated(inputId, token, null, seq);
                return null;
            }
            // A notification: the client's call of the same name, with the session's seq last.
            Object[] clientArgs = Arrays.copyOf(args == null ? new Object[0] : args, method.getParameterCount() + 1);
            clientArgs[clientArgs.length - 1] = seq;
            Class<?>[] types = Arrays.copyOf(method.getParameterTypes(), clientArgs.length);
            types[types.length - 1] = int.class;
            Method call = findMethod(ITvInputClient.class, method.getName(), types);
            if (call != null) {
                call.invoke(client, clientArgs);
            }
            return null;
        }), inputId, "session-" + seq, null);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
