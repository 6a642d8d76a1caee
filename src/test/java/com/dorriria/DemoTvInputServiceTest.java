package com.dorriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvInputService;

import com.dorriria.stubs.TvInputFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoTvInputServiceTest {

    @Test
    public void theManifestRegistersItAsThisAppsTvInput() {
        Context context = RuntimeEnvironment.getApplication();
        TvInputFramework.install(context);

        List<TvInputInfo> inputs = ((TvInputManager) context.getSystemService(Context.TV_INPUT_SERVICE)).getTvInputList();

        assertEquals(1, inputs.size());
        TvInputInfo input = inputs.get(0);
        assertEquals(TvContract.buildInputId(new ComponentName(context, DemoTvInputService.class)), input.getId());
        assertEquals(Manifest.permission.BIND_TV_INPUT, input.getServiceInfo().permission);
        assertEquals("Dorriria TV", input.loadLabel(context).toString());
    }

    @Test
    public void aSessionAcceptsAnySurfaceAndAcceptsEveryTune() {
        TvInputService service = Robolectric.buildService(DemoTvInputService.class).create().get();
        TvInputService.Session session = service.onCreateSession("com.dorriria/.DemoTvInputService");

        assertTrue(session.onSetSurface(null));
        assertTrue(session.onTune(TvContract.buildChannelUri(1)));
    }
}
