package standin.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import io.netty.util.AttributeKey;

/**
 * The chat stand-in's answers to the account codes of the mine screens: the SMS-code check,
 * sign-in with a WeChat/QQ/Weibo id (and binding such an id to a phone), the phone change, the
 * unbinding of third-party ids, the password change and the fixed links. A checked code is kept
 * for its connection: the password reset (504) in UserGroupChatHandlers takes it. Success is errcode 1, as
 * those screens read it.
 */
public class AccountChatHandlers {
    /** the phone whose SMS code was checked (112) on a connection, until a password reset (504) uses it */
    static final AttributeKey<String> CHECKED = AttributeKey.valueOf("checkedPhone");

    private static final String[][] IDS = {{"wxId", "wxUnionId", "wxImageUrl", "wxNickname", "wxSex", "wxAddress"},
            {"openIdQq", "qqUnionId", "nickNameQq", "sexQq", "iconUrlQq", "addressQq"},
            {"openIdSinawb", "nickNameSinawb", "sexSinawb", "iconUrlSinawb", "addressSinawb"}};

    public static void install(final ChatServer s) {
        final ChatState st = s.state;
        s.on(112, new ChatServer.Handler() { // check an SMS code
            public JsonElement handle(ChatServer.Request r) {
                if (!codeOk(st, r.json)) return ChatServer.fail("验证码错误");
                r.channel.attr(CHECKED).set(str(r.json, "phoneNumber"));
                return ok();
            }
        });
        s.on(116, new ChatServer.Handler() { // sign in with a third-party id; 2 = no phone bound to it yet
            public JsonElement handle(ChatServer.Request r) {
                JsonObject u = byThirdId(st, r.json);
                if (u == null) {
                    JsonObject o = ok();
                    o.addProperty("errcode", 2);
                    return o;
                }
                return signIn(s, u, r);
            }
        });
        s.on(117, new ChatServer.Handler() { // send a code to the phone the third-party id is to be bound to
            public JsonElement handle(ChatServer.Request r) {
                st.newSmsCode(str(r.json, "phoneNumber"));
                return ok();
            }
        });
        s.on(118, new ChatServer.Handler() { // bind the third-party id to the phone and sign in
            public JsonElement handle(ChatServer.Request r) {
                if (!codeOk(st, r.json)) return ChatServer.fail("验证码错误");
                JsonObject u = st.userOfPhone(str(r.json, "phoneNumber"));
                copyIds(r.json, u);
                return signIn(s, u, r);
            }
        });
        s.on(115, new ChatServer.Handler() { // the fixed link of a kind (1 sign-in, 2 member centre)
            public JsonElement handle(ChatServer.Request r) {
                JsonObject o = ok();
                o.addProperty("data", "http://127.0.0.1/link/" + str(r.json, "linkType") + ".html");
                return o;
            }
        });
        s.on(507, new ChatServer.Handler() { // move the account to another phone number
            public JsonElement handle(ChatServer.Request r) {
                if (!codeOk(st, r.json)) return ChatServer.fail("验证码错误");
                String phone = str(r.json, "phoneNumber");
                if (st.byPhone.containsKey(phone)) return ChatServer.fail("该手机号已绑定");
                JsonObject u = st.users.get(r.userId);
                if (u == null) return ChatServer.fail("用户不存在");
                st.byPhone.remove(u.get("phoneNumber").getAsString());
                st.byPhone.put(phone, r.userId);
                u.addProperty("phoneNumber", phone);
                return ok();
            }
        });
        for (int code = 508; code <= 510; code++) {
            final String[] keys = IDS[code - 508];
            s.on(code, new ChatServer.Handler() { // unbind WeChat, QQ or Weibo
                public JsonElement handle(ChatServer.Request r) {
                    JsonObject u = st.users.get(r.userId);
                    if (u == null) return ChatServer.fail("用户不存在");
                    for (String k : keys) u.remove(k);
                    return ok();
                }
            });
        }
        s.on(511, new ChatServer.Handler() { // bind a third-party id to the signed-in user
            public JsonElement handle(ChatServer.Request r) {
                JsonObject u = st.users.get(r.userId);
                if (u == null) return ChatServer.fail("用户不存在");
                copyIds(r.json, u);
                return ok();
            }
        });
        s.on(512, new ChatServer.Handler() { // change the password (MD5s)
            public JsonElement handle(ChatServer.Request r) {
                JsonObject u = st.users.get(r.userId);
                if (u == null || !u.has("password") || !u.get("password").getAsString().equals(str(r.json, "oldPassword"))) {
                    return ChatServer.fail("原密码错误");
                }
                u.addProperty("password", str(r.json, "newPassword"));
                return ok();
            }
        });
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 1);
        return o;
    }

    private static boolean codeOk(ChatState st, JsonObject json) {
        String code = st.smsCodes.get(str(json, "phoneNumber"));
        return code != null && code.equals(str(json, "securityCode"));
    }

    private static JsonObject byThirdId(ChatState st, JsonObject json) {
        synchronized (st) {
            for (JsonObject u : st.users.values()) {
                for (String[] keys : IDS) {
                    String id = str(json, keys[0]);
                    if (!id.isEmpty() && id.equals(str(u, keys[0]))) return u;
                }
            }
        }
        return null;
    }

    private static void copyIds(JsonObject from, JsonObject to) {
        for (String[] keys : IDS) {
            for (String k : keys) {
                if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k));
            }
        }
    }

    private static JsonElement signIn(ChatServer s, JsonObject user, ChatServer.Request r) {
        s.state.signIn(user);
        s.signIn(user.get("userId").getAsInt(), r);
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password")) o.add(e.getKey(), e.getValue());
        }
        o.addProperty("errcode", 1);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
