package com.neusoft.ssp.zarkerssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.SSPProtocol;

import com.neusoft.ssp.api.SSP_ZARKER_API;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.media.CloudServer;

/** The head unit's "ZARKER" news requests: channels, a channel's articles, an article's text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZARKERTest {

  @After
  public void stopServer() {
    CloudServer.stop();
  }

  @Test
  public void headUnitReadsChannelsArticlesAndAnArticle() throws Exception {
    CloudServer.start();
    HeadUnitHub hub = HeadUnitHub.install();
    Robolectric.setupService(ZARKER.class).onBind(null);
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("ZARKER", "channellist", 1);
    DataParser channels = hub.await("channellist");
    assertNotNull(channels);
    assertTrue(channels.getData()[0], channels.getData()[0].contains("Sports"));

    hub.request("ZARKER", "articlelist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(si)", "2", 0)));
    DataParser articles = hub.await("articlelist");
    assertNotNull(articles);
    assertTrue(articles.getData()[0], articles.getData()[0].contains("Sports story 1.3"));

    hub.request("ZARKER", "article", 3, p.getStr_x64(p.sspDataNewBaseType_x64("(ss)", "2", "2012")));
    DataParser article = hub.await("article");
    assertNotNull(article);
    assertTrue(article.getData()[0], article.getData()[0].contains("First paragraph of story 2012"));
  }

  @Test
  public void afterARestartRequestsThatNeedAListGetTheFailureReply() throws Exception {
    CloudServer.start();
    HeadUnitHub hub = HeadUnitHub.install();
    Robolectric.setupService(ZARKER.class).onBind(null);
    SSPProtocol p = SSPProtocol.getInstance();

    hub.request("ZARKER", "article", 1, p.getStr_x64(p.sspDataNewBaseType_x64("(ss)", "2", "2012")));
    DataParser article = hub.await("article");
    assertNotNull(article);
    assertEquals(1, p.sspDataGetBaseType_x64(article.getData()[0], "(iissv)")[0]);

    hub.request("ZARKER", "articlelist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(si)", "2", 0)));
    DataParser articles = hub.await("articlelist");
    assertNotNull(articles);
    assertEquals(1, p.sspDataGetBaseType_x64(articles.getData()[0], "(iisiv)")[0]);
  }

  @Test
  public void thumbnailsAskedBeforeTheyAreDownloadedAnswerEachRequest() throws Exception {
    CloudServer.start();
    HeadUnitHub hub = HeadUnitHub.install();
    Robolectric.setupService(ZARKER.class).onBind(null);
    SSPProtocol p = SSPProtocol.getInstance();
    hub.request("ZARKER", "channellist", 1);
    assertNotNull(hub.await("channellist"));

    // the list's thumbnails start downloading on the main looper, which stays still until the asks are in
    hub.request("ZARKER", "articlelist", 2, p.getStr_x64(p.sspDataNewBaseType_x64("(si)", "2", 0)));
    String thumbnail = p.getStr_x64(p.sspDataNewBaseType_x64("(ss)", "2", "2011"));
    for (Poll poll = new Poll(); poll.more() && hub.replies.isEmpty(); ) {
      Thread.sleep(20);
    }
    hub.request("ZARKER", "picture", 3, thumbnail);
    hub.request("ZARKER", "picture", 4, thumbnail);
    hub.request("ZARKER", "wakeup", 5);
    for (Poll poll = new Poll(); poll.more() && hub.replies.size() < 2; ) {
      Thread.sleep(20);
    }

    DataParser first = hub.await("picture");
    DataParser second = hub.await("picture");
    assertNotNull(first);
    assertNotNull(second);
    assertEquals(new HashSet<>(Arrays.asList(3, 4)), new HashSet<>(Arrays.asList(first.getFlowID(), second.getFlowID())));
  }

  /** The entries (type:text) and image count parseHtml answers for a page. */
  private static List<String> parsed(String html) throws Exception {
    File page = File.createTempFile("article", ".html");
    Files.write(page.toPath(), html.getBytes("UTF-8"));
    final List<String> entries = new ArrayList<String>();
    final CountDownLatch answered = new CountDownLatch(2);
    new parseHtml().parseTheHtml(page.toURI().toString(), new parseHtml.HtmlCallback() {
      public void theHtmlList(List<SSP_ZARKER_API.Wap> html) {
        for (SSP_ZARKER_API.Wap wap : html) {
          entries.add(wap.WapType + ":" + wap.Wapcontent);
        }
        answered.countDown();
      }
      public void theHtmlList1(List<Map<String, Object>> imglist) {
        entries.add(imglist.size() + " images");
        answered.countDown();
      }
    });
    assertTrue("both lists answered", answered.await(10, TimeUnit.SECONDS));
    return entries;
  }

  /** Template 04 pages without an author line, with an author line but no time, or without a body still get their article back. */
  @Test
  public void anArticleMissingAuthorTimeOrBodyIsStillAnswered() throws Exception {
    assertEquals(Arrays.asList("h:Story", "a:", "t:", "p:Text.", "0 images"), parsed(
        "<html><body><div id=\"news_template_04_titleContent\">Story</div><div id=\"content\"><p>Text.</p></div></body></html>"));
    assertEquals(Arrays.asList("h:Story", "a:Desk", "t:", "p:Text.", "0 images"), parsed(
        "<html><body><div id=\"news_template_04_titleContent\">Story</div><div id=\"news_template_04_AuthorAndTime\">Desk</div>"
            + "<div id=\"content\"><p>Text.</p></div></body></html>"));
    assertEquals(Arrays.asList("h:Story", "a:Desk", "t:2026-12-01", "0 images"), parsed(
        "<html><body><div id=\"news_template_03_titleContent\">Story</div>"
            + "<div id=\"news_template_03_AuthorAndTime\">Desk<span>2026-12-01</span></div></body></html>"));
  }
}
