package standin.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the microphone and the Baidu speech cloud: {@link #say} is what the user speaks.
 * A listening recognizer hears it and answers with the engine's events (running text, final text,
 * a semantic "nlu_result" worked out here by a small rule set for the car-navigation phrases, then
 * asr.finish); a listening wake-up manager wakes on the words of its keyword file. What is said
 * while nothing listens waits for the next recognizer; a recognizer stopped without hearing
 * anything finishes with error 7 (no speech).
 */
public class SpeechInput {

    private static final LinkedList<String> pending = new LinkedList<String>();
    private static final List<Recognizer> recognizers = new ArrayList<Recognizer>();
    private static final List<WakeUp> wakeUps = new ArrayList<WakeUp>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The user says text. */
    public static synchronized void say(String text) {
        for (Recognizer r : recognizers) {
            if (r.listening) {
                r.hear(text);
                return;
            }
        }
        for (WakeUp w : wakeUps) {
            if (w.listening && w.words.contains(text)) {
                w.emit("wp.data", "{\"errorCode\":0,\"word\":" + JSONObject.quote(text) + "}");
                return;
            }
        }
        pending.add(text);
    }

    /** Recognizer ("asr"). */
    public static class Recognizer implements EventManager {
        private final List<EventListener> listeners = new ArrayList<EventListener>();
        boolean listening;

        public Recognizer() {
            synchronized (SpeechInput.class) {
                recognizers.add(this);
            }
        }

        public void registerListener(EventListener l) {
            listeners.add(l);
        }

        public void unregisterListener(EventListener l) {
            listeners.remove(l);
        }

        public void send(String name, String params, byte[] data, int offset, int length) {
            synchronized (SpeechInput.class) {
                if ("asr.start".equals(name)) {
                    listening = true;
                    emit("asr.ready", "{}", null);
                    if (!pending.isEmpty()) {
                        hear(pending.removeFirst());
                    }
                } else if ("asr.stop".equals(name) && listening) {
                    listening = false;
                    emit("asr.finish", "{\"error\":\"7\",\"desc\":\"no speech\"}", null);
                    emit("asr.exit", "{}", null);
                } else if ("asr.cancel".equals(name)) {
                    listening = false;
                    emit("asr.exit", "{}", null);
                }
            }
        }

        void hear(String text) {
            listening = false;
            emit("asr.begin", "{}", null);
            for (int i = 1; i <= text.length(); i++) {
                emit("asr.partial", words("partial_result", text.substring(0, i)), null);
            }
            emit("asr.end", "{}", null);
            emit("asr.partial", words("final_result", text), null);
            emit("asr.partial", "{\"result_type\":\"nlu_result\"}", understand(text).getBytes());
            emit("asr.finish", "{\"error\":\"0\",\"desc\":\"Speech Recognize success.\"}", null);
            emit("asr.exit", "{}", null);
        }

        private void emit(final String name, final String params, final byte[] data) {
            final List<EventListener> to = new ArrayList<EventListener>(listeners);
            handler.post(new Runnable() {
                public void run() {
                    for (EventListener l : to) {
                        l.onEvent(name, params, data, 0, data == null ? 0 : data.length);
                    }
                }
            });
        }
    }

    /** Wake-up manager ("wp"): its keyword file holds one wake word a line. */
    public static class WakeUp implements EventManager {
        private final List<EventListener> listeners = new ArrayList<EventListener>();
        private final Context context;
        final List<String> words = new ArrayList<String>();
        boolean listening;

        public WakeUp(Context context) {
            this.context = context;
            synchronized (SpeechInput.class) {
                wakeUps.add(this);
            }
        }

        public void registerListener(EventListener l) {
            listeners.add(l);
        }

        public void unregisterListener(EventListener l) {
            listeners.remove(l);
        }

        public void send(String name, String params, byte[] data, int offset, int length) {
            synchronized (SpeechInput.class) {
                if ("wp.start".equals(name)) {
                    words.clear();
                    try {
                        String file = new JSONObject(params).getString("kws-file").replace("assets:///", "");
                        BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
                        for (String line; (line = in.readLine()) != null; ) {
                            if (!line.trim().isEmpty()) {
                                words.add(line.trim());
                            }
                        }
                        in.close();
                        listening = true;
                    } catch (IOException | JSONException e) {
                        emit("wp.error", "{\"errorCode\":38,\"errorDesc\":" + JSONObject.quote(e.toString()) + "}");
                    }
                } else if ("wp.stop".equals(name)) {
                    listening = false;
                    emit("wp.exit", "{}");
                }
            }
        }

        void emit(final String name, final String params) {
            final List<EventListener> to = new ArrayList<EventListener>(listeners);
            handler.post(new Runnable() {
                public void run() {
                    for (EventListener l : to) {
                        l.onEvent(name, params, null, 0, 0);
                    }
                }
            });
        }
    }

    private static String words(String type, String text) {
        try {
            return new JSONObject().put("result_type", type).put("best_result", text)
                    .put("results_recognition", new JSONArray().put(text)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern GO = Pattern.compile("(?:导航去|导航到|我要去|去|到)(.+)");
    private static final Pattern NEARBY = Pattern.compile("(?:附近的|周边的|附近|周边)(.+)|(.+?)(?:在哪|在附近)");
    private static final Pattern FIND = Pattern.compile("(?:搜索|查找|找一下|找)(.+)");
    private static final Pattern SELECT = Pattern.compile("第([0-9一二三四五六七八九十]+)(?:个|条)?");
    private static final String NUMS = "一二三四五六七八九十";

    /** The semantic result of a text: domain, intent and slots, as the speech cloud words them. */
    static String understand(String text) {
        try {
            String t = text.replaceAll("[，。？！,.?! ]", "");
            JSONObject result = null;
            Matcher m;
            if (t.contains("回家")) {
                result = result("navigate_instruction", "route_home", null);
            } else if (t.contains("去公司") || t.contains("到公司") || t.contains("上班")) {
                result = result("navigate_instruction", "route_work", null);
            } else if (t.equals("我的位置") || t.contains("我在哪")) {
                result = result("navigate_instruction", "location", null);
            } else if (t.contains("下一页")) {
                result = result("instruction", "next", null);
            } else if (t.contains("上一页")) {
                result = result("instruction", "back", null);
            } else if ((m = SELECT.matcher(t)).matches()) {
                String n = m.group(1);
                int i = NUMS.indexOf(n.charAt(0));
                if (i >= 0) {
                    n = n.length() == 1 ? String.valueOf(i + 1) : "1" + (NUMS.indexOf(n.charAt(1)) + 1);
                }
                result = result("instruction", "select", new JSONObject().put("option", n));
            } else if (t.equals("开始导航") || t.equals("导航")) {
                result = result("navigate_instruction", "navigate", null);
            } else if (t.matches("(确定|确认|是的?|好的?|可以|对)")) {
                result = result("instruction", "yes", null);
            } else if (t.matches("(取消|不要?|不用了?|否)")) {
                result = result("instruction", "no", null);
            } else if (t.matches("(退出|关闭|再见)")) {
                result = result("instruction", "quit", null);
            } else if ((m = NEARBY.matcher(t)).matches()) {
                String k = m.group(1) != null ? m.group(1) : m.group(2);
                result = result("map", "nearby", new JSONObject().put("_keywords", k).put("keywords", k));
            } else if ((m = FIND.matcher(t)).matches()) {
                result = result("map", "poi", new JSONObject().put("centre", m.group(1)));
            } else if ((m = GO.matcher(t)).matches()) {
                result = result("map", "route", new JSONObject().put("arrival", m.group(1)));
            }
            JSONObject form = new JSONObject().put("raw_text", text)
                    .put("results", result == null ? new JSONArray() : new JSONArray().put(result));
            return new JSONObject().put("v", "1.0")
                    .put("merged_res", new JSONObject().put("semantic_form", form)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject result(String domain, String intent, JSONObject object) throws JSONException {
        return new JSONObject().put("domain", domain).put("intent", intent)
                .put("object", object == null ? new JSONObject() : object);
    }
}
