package com.dorriria;

import java.util.regex.Pattern;

/**
 * Tells HTML from plain text, so that only HTML goes through Html.fromHtml.
 */
public class HTMLHelper {

    // An opening, closing or self-closing tag such as <b>, </p> or <br/>, or an entity such as
    // &amp; or &#233;.
    private static final Pattern HTML = Pattern.compile(
            "<\\s*/?\\s*[a-zA-Z][^<>]*>|&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

    public static boolean isHtml(String text) {
        return HTML.matcher(text).find();
    }
}
