/*
 * Checks that each text link on the main menu starts WebActivity with its title, that WebActivity
 * shows that title and loads the matching page from assets/web, and that the page itself carries
 * the title as a heading. Taps are in the 480-wide layout space of GameTestBase, and each started
 * intent is built into a real WebActivity.
 */
package com.telrorix.pic.mitu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telrorix.pic.mitu.logicpic.GameTestBase;
import com.telrorix.pic.mitu.logicpic.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WebActivityTest extends GameTestBase {

    /** Each link of the main menu opens its own page under its title. */
    @Test
    public void menuLinksOpenTheirPages() throws Exception {
        startToMenu();
        // Each row holds the tap's x (both links sit at y 900), the expected title and the page
        // name; WebActivity picks privacy for the title 隐私政策 and agreement for any other title.
        String[][] links = {{"150", "服务协议", "agreement"}, {"260", "隐私政策", "privacy"}};
        for (String[] link : links) {
            tap(Integer.parseInt(link[0]), 900);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            // Building from the recorded intent carries the title extra into onCreate, the same
            // way the real launch does.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(link[1], web.getTitle());
            WebView page = (WebView) shadowOf(web).getContentView();
            String url = shadowOf(page).getLastLoadedUrl();
            assertEquals("file:///android_asset/web/" + link[2] + ".html", url);
            // The loaded URL only names a file, so the asset is opened too, to show that the page
            // exists and matches its title.
            try (InputStream in = web.getAssets().open("web/" + link[2] + ".html")) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertEquals(true, html.contains("<h2>" + link[1] + "</h2>"));
            }
        }
    }
}
