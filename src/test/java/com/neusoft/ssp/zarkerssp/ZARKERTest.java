package com.neusoft.ssp.zarkerssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.music.HeadUnitHub;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Arrays;
import java.util.HashSet;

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
}
