package com.neusoft.ssp.assistant.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.aidl.ITaskCallback;
import com.neusoft.ssp.aidl.MyAIDL;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.assistant.Poll;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import org.robolectric.RuntimeEnvironment;

/** The SSP hub as the media modules bind it, playing the head unit: sends requests, keeps replies. */
public class HeadUnitHub extends MyAIDL.Stub {

  private final Map<String, ITaskCallback> apps = new ConcurrentHashMap<>();
  public final List<DataParser> replies = new CopyOnWriteArrayList<>();
  /** The function ids of the replies sent from a thread other than the main one. */
  public final List<String> offMain = new CopyOnWriteArrayList<>();

  public static HeadUnitHub install() {
    Application app = RuntimeEnvironment.getApplication();
    HeadUnitHub hub = new HeadUnitHub();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(Constants.serviceName).setPackage(app.getPackageName()), new ComponentName(app, "hub"), hub);
    return hub;
  }

  @Override
  public void register(String tag, ITaskCallback callback) {
    apps.put(tag.substring(tag.indexOf(',') + 1), callback);
  }

  @Override
  public void send(String frame) {
    DataParser parser = new DataParser();
    if (parser.parse(frame.getBytes())) {
      replies.add(parser);
      if (Thread.currentThread() != Looper.getMainLooper().getThread()) offMain.add(parser.getLogicID());
    }
  }

  /**
   * A request of the head unit, once appId has registered (the main looper running meanwhile), handed on
   * from a thread of its own, as the link hands on what the head unit sends.
   */
  public void request(String appId, String funcId, int flowId, String... data) throws Exception {
    for (Poll p = new Poll(); p.more() && !apps.containsKey(appId); ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    FutureTask<Void> headUnit = new FutureTask<>(() -> {
      apps.get(appId).notifyRequest(DataParser.createData(flowId, appId, funcId, data));
      return null;
    });
    new Thread(headUnit, "head unit").start();
    headUnit.get();
  }

  /** The first reply with funcId, waited for while the main looper runs. */
  public DataParser await(String funcId) throws InterruptedException {
    for (Poll poll = new Poll(); poll.more(); ) {
      shadowOf(Looper.getMainLooper()).idle();
      for (DataParser p : replies) {
        if (p.getLogicID().equalsIgnoreCase(funcId)) {
          replies.remove(p);
          return p;
        }
      }
      Thread.sleep(20);
    }
    return null;
  }
}
