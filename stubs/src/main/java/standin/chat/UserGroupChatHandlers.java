package standin.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The chat stand-in's answers to the general request codes: sign-in, user, friends, groups, trips,
 * GPS and talk. Group events, positions and talk are pushed on to the other members.
 */
public class UserGroupChatHandlers {
    /** the group each user talks and drives in, set when he enters or makes one */
    private static final Map<Integer, Integer> currentGroup = new HashMap<>();

    public static void install(final ChatServer s) {
        final ChatState st = s.state;
        s.on(107, new ChatServer.Handler() { // SMS code
            public JsonElement handle(ChatServer.Request r) {
                st.newSmsCode(str(r.json, "phoneNumber"));
                return ChatServer.ok();
            }
        });
        s.on(113, new ChatServer.Handler() { // sign in by SMS code
            public JsonElement handle(ChatServer.Request r) {
                String phone = str(r.json, "phoneNumber");
                String code = st.smsCodes.get(phone);
                if (code == null || !code.equals(str(r.json, "securityCode"))) return ChatServer.fail("验证码错误");
                int regLogType = st.byPhone.containsKey(phone) ? 1 : 0; // 0: the account is made now and sets its password next
                JsonElement o = signIn(s, st.userOfPhone(phone), r);
                o.getAsJsonObject().addProperty("regLogType", regLogType);
                return o;
            }
        });
        s.on(106, new ChatServer.Handler() { // sign in by password (an MD5)
            public JsonElement handle(ChatServer.Request r) {
                Integer id = st.byPhone.get(str(r.json, "phoneNumber"));
                JsonObject u = id == null ? null : st.users.get(id);
                if (u == null || !u.has("password") || !u.get("password").getAsString().equals(str(r.json, "password"))) {
                    return ChatServer.fail("账号或密码错误");
                }
                return signIn(s, u, r);
            }
        });
        s.on(504, new ChatServer.Handler() { // set the password of an account, once a code checked on the connection (112)
            public JsonElement handle(ChatServer.Request r) {
                String phone = str(r.json, "phoneNumber");
                if (!phone.equals(r.channel.attr(AccountChatHandlers.CHECKED).getAndSet(null))) return ChatServer.fail("请先验证手机号");
                if (!st.byPhone.containsKey(phone)) return ChatServer.fail("该手机号未注册");
                st.userOfPhone(phone).addProperty("password", str(r.json, "password"));
                return ChatServer.ok();
            }
        });
        s.on(101, new ChatServer.Handler() { // back after a reconnect
            public JsonElement handle(ChatServer.Request r) {
                if (!st.validToken(r.userId, r.token)) return ChatServer.fail("token invalid");
                s.signIn(r.userId, r.channel);
                return ChatServer.ok();
            }
        });
        s.on(111, new ChatServer.Handler() { // sign out
            public JsonElement handle(ChatServer.Request r) {
                JsonObject u = st.users.get(r.userId);
                if (u != null) u.remove("token");
                return ChatServer.ok();
            }
        });
        s.on(103, new ChatServer.Handler() { // everything the user has
            public JsonElement handle(ChatServer.Request r) {
                if (st.validToken(r.userId, r.token)) s.signIn(r.userId, r.channel); // a remembered sign-in's first request
                JsonObject o = ChatServer.ok();
                JsonArray groups = new JsonArray();
                for (Map.Entry<Integer, Set<Integer>> e : st.members.entrySet()) {
                    if (!e.getValue().contains(r.userId)) continue;
                    JsonObject g = st.groupView(e.getKey());
                    g.addProperty("inGroupTime", st.inGroupTime(e.getKey(), r.userId));
                    groups.add(g);
                }
                o.add("groupList", groups);
                o.add("userBeanList", users(st, st.friendsOf(r.userId)));
                JsonArray applies = new JsonArray();
                for (JsonObject a : st.appliesTo(r.userId)) applies.add(a);
                o.add("friendApplyList", applies);
                return o;
            }
        });
        s.on(501, new ChatServer.Handler() { // find a user by his number or phone
            public JsonElement handle(ChatServer.Request r) {
                String number = str(r.json, "number");
                for (JsonObject u : st.users.values()) {
                    if (number.equals(str(u, "userNum")) || number.equals(str(u, "phoneNumber"))) {
                        JsonObject o = view(u);
                        o.addProperty("kind", st.friendsOf(r.userId).contains(u.get("userId").getAsInt()) ? 3 : 0);
                        return o;
                    }
                }
                return ChatServer.fail("用户不存在");
            }
        });
        s.on(503, new ChatServer.Handler() { // change the user's data
            public JsonElement handle(ChatServer.Request r) {
                JsonObject u = st.users.get(r.userId);
                if (u == null) return ChatServer.fail("用户不存在");
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) u.add(e.getKey(), e.getValue());
                JsonObject o = ChatServer.ok();
                if (u.has("userIcon")) o.add("userIcon", u.get("userIcon"));
                return o;
            }
        });
        s.on(502, new ChatServer.Handler() { // the user's city
            public JsonElement handle(ChatServer.Request r) {
                JsonObject u = st.users.get(r.userId);
                if (u != null) u.add("cityId", r.json.get("cityId"));
                return ChatServer.ok();
            }
        });
        s.on(505, new ChatServer.Handler() { // the user's cars
            public JsonElement handle(ChatServer.Request r) {
                JsonObject u = st.users.get(r.userId);
                if (u != null && r.json.has("carType")) u.add("carType", r.json.get("carType"));
                return ChatServer.ok();
            }
        });
        s.on(506, new ChatServer.Handler() { // is the phone number bound to an account: a refusal means it is free
            public JsonElement handle(ChatServer.Request r) {
                return st.byPhone.containsKey(str(r.json, "phoneNumber")) ? ChatServer.ok() : ChatServer.fail("未绑定");
            }
        });
        s.on(121, new ChatServer.Handler() { // the address the server sees
            public JsonElement handle(ChatServer.Request r) {
                JsonObject o = ChatServer.ok();
                o.addProperty("data", ((InetSocketAddress) r.channel.remoteAddress()).getAddress().getHostAddress());
                return o;
            }
        });
        s.on(201, new ChatServer.Handler() { // ask to be friends
            public JsonElement handle(ChatServer.Request r) {
                int from = r.json.get("from").getAsInt();
                int to = r.json.get("to").getAsInt();
                JsonObject target = st.users.get(to);
                JsonObject sender = st.users.get(from);
                if (target == null || sender == null) return ChatServer.fail("用户不存在");
                JsonObject apply = new JsonObject();
                apply.addProperty("fromUserId", from);
                apply.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                apply.addProperty("applyContent", str(r.json, "message"));
                apply.add("nickName", sender.get("nickname"));
                apply.add("headPortraitNum", sender.get("headPortraitNum"));
                apply.add("userNum", sender.get("userId"));
                st.appliesTo(to).remove(apply);
                st.appliesTo(to).add(apply);
                s.push(to, 201, apply);
                return view(target);
            }
        });
        s.on(200, new ChatServer.Handler() { // take a friend request
            public JsonElement handle(ChatServer.Request r) {
                int me = r.json.get("userId").getAsInt();
                int friend = r.json.get("friendId").getAsInt();
                if (!st.users.containsKey(friend)) return ChatServer.fail("用户不存在");
                st.friendsOf(me).add(friend);
                st.friendsOf(friend).add(me);
                for (Iterator<JsonObject> it = st.appliesTo(me).iterator(); it.hasNext(); ) {
                    if (it.next().get("fromUserId").getAsInt() == friend) it.remove();
                }
                s.push(friend, 200, view(st.users.get(me)));
                return view(st.users.get(friend));
            }
        });
        s.on(202, new ChatServer.Handler() { // end a friendship
            public JsonElement handle(ChatServer.Request r) {
                int me = r.json.get("userId").getAsInt();
                int friend = r.json.get("friendId").getAsInt();
                st.friendsOf(me).remove(friend);
                st.friendsOf(friend).remove(me);
                if (st.users.containsKey(me)) s.push(friend, 202, view(st.users.get(me)));
                return ChatServer.ok();
            }
        });
        s.on(203, new ChatServer.Handler() { // the requests to the user
            public JsonElement handle(ChatServer.Request r) {
                JsonObject o = ChatServer.ok();
                JsonArray data = new JsonArray();
                for (JsonObject a : st.appliesTo(r.userId)) data.add(a);
                o.add("data", data);
                return o;
            }
        });
        s.on(401, new ChatServer.Handler() { // make a group with the chosen users
            public JsonElement handle(ChatServer.Request r) {
                JsonObject g = st.newGroup(r.userId, str(r.json, "groupName"), str(r.json, "groupNotice"));
                int groupId = g.get("groupId").getAsInt();
                addMembers(st, groupId, r.json);
                currentGroup.put(r.userId, groupId);
                return pushGroup(s, groupId, 401, r.userId);
            }
        });
        s.on(414, new ChatServer.Handler() { // join a group by its number
            public JsonElement handle(ChatServer.Request r) {
                String number = str(r.json, "groupId");
                for (JsonObject g : st.groups.values()) {
                    if (number.equals(str(g, "groupNumber")) || number.equals(str(g, "groupId"))) {
                        int groupId = g.get("groupId").getAsInt();
                        st.join(groupId, r.userId);
                        currentGroup.put(r.userId, groupId);
                        return pushGroup(s, groupId, 414, r.userId);
                    }
                }
                return ChatServer.fail("口令不存在");
            }
        });
        s.on(400, new ChatServer.Handler() { // add users to a group
            public JsonElement handle(ChatServer.Request r) {
                int groupId = r.json.get("groupId").getAsInt();
                if (!st.groups.containsKey(groupId)) return ChatServer.fail("群不存在");
                addMembers(st, groupId, r.json);
                return pushGroup(s, groupId, 400, r.userId);
            }
        });
        s.on(407, new ChatServer.Handler() { // go into a group
            public JsonElement handle(ChatServer.Request r) {
                int groupId = r.json.get("groupId").getAsInt();
                if (!st.groups.containsKey(groupId)) return ChatServer.fail("群不存在");
                if (!st.members.get(groupId).contains(r.userId)) return ChatServer.fail("您不是该群成员");
                st.join(groupId, r.userId);
                currentGroup.put(r.userId, groupId);
                return ChatServer.ok();
            }
        });
        ChatServer.Handler leave = new ChatServer.Handler() { // leave a group
            public JsonElement handle(ChatServer.Request r) {
                int groupId = r.json.get("groupId").getAsInt();
                int userId = r.json.has("userId") ? r.json.get("userId").getAsInt() : r.userId;
                if (!st.groups.containsKey(groupId)) return ChatServer.fail("群不存在");
                st.members.get(groupId).remove(userId);
                currentGroup.remove(userId);
                pushGroup(s, groupId, r.code == 411 ? 403 : 412, userId);
                return ChatServer.ok();
            }
        };
        s.on(411, leave);
        s.on(412, leave);
        s.on(402, new ChatServer.Handler() { // end a group
            public JsonElement handle(ChatServer.Request r) {
                int groupId = r.json.get("groupId").getAsInt();
                JsonObject view = st.groupView(groupId);
                if (view == null) return ChatServer.fail("群不存在");
                for (int id : st.members.get(groupId)) {
                    if (id != r.userId) s.push(id, 402, view);
                }
                st.groups.remove(groupId);
                st.members.remove(groupId);
                return ChatServer.ok();
            }
        });
        s.on(405, new ChatServer.Handler() { // a group's data
            public JsonElement handle(ChatServer.Request r) {
                JsonObject view = st.groupView(r.json.get("groupId").getAsInt());
                return view == null ? ChatServer.fail("群不存在") : merge(ChatServer.ok(), view);
            }
        });
        s.on(416, new ChatServer.Handler() { // a group's members who are connected
            public JsonElement handle(ChatServer.Request r) {
                JsonObject o = ChatServer.ok();
                JsonArray data = new JsonArray();
                Set<Integer> m = st.members.get(r.json.get("groupId").getAsInt());
                if (m != null) {
                    for (int id : m) if (st.users.get(id) != null && st.users.get(id).has("token")) data.add(view(st.users.get(id)));
                }
                o.add("data", data);
                return o;
            }
        });
        final Map<Integer, Map<Integer, JsonObject>> positions = new HashMap<>(); // each member's last, by group
        s.on(300, new ChatServer.Handler() { // a member's position: the group's last positions are pushed to the others
            public JsonElement handle(ChatServer.Request r) {
                Integer groupId = r.json.has("groupId") ? Integer.valueOf(r.json.get("groupId").getAsInt()) : currentGroup.get(r.userId);
                if (groupId == null || !st.members.containsKey(groupId) || !st.members.get(groupId).contains(r.userId)) return ChatServer.fail("您不是该群成员");
                if (!positions.containsKey(groupId)) positions.put(groupId, new HashMap<Integer, JsonObject>());
                positions.get(groupId).put(r.userId, r.json);
                JsonObject push = new JsonObject();
                JsonArray data = new JsonArray();
                for (int id : st.members.get(groupId)) if (positions.get(groupId).containsKey(id)) data.add(positions.get(groupId).get(id));
                push.add("data", data);
                toOthers(s, groupId, r.userId, 300, push);
                return ChatServer.ok();
            }
        });
        s.on(410, new ChatServer.Handler() { // a piece of talk, pushed to the others
            public JsonElement handle(ChatServer.Request r) {
                Integer groupId = currentGroup.get(r.userId);
                if (groupId == null) return ChatServer.fail("不在群中");
                JsonObject talk = r.json.deepCopy();
                talk.addProperty("groupId", groupId);
                talk.addProperty("userId", r.userId);
                toOthers(s, groupId, r.userId, 410, talk);
                return ChatServer.ok();
            }
        });
        s.on(409, new ChatServer.Handler() { // take the microphone
            public JsonElement handle(ChatServer.Request r) {
                int groupId = r.json.get("groupId").getAsInt();
                JsonObject speaker = view(st.users.get(r.userId));
                speaker.addProperty("groupId", groupId);
                if (r.json.has("micParam")) speaker.add("micParam", r.json.get("micParam"));
                toOthers(s, groupId, r.userId, 409, speaker);
                return ChatServer.ok();
            }
        });
        s.on(600, new ChatServer.Handler() { // share a trip with the group
            public JsonElement handle(ChatServer.Request r) {
                int groupId = r.json.get("groupId").getAsInt();
                JsonObject trip = new JsonObject();
                trip.add("destination", r.json.get("name"));
                trip.add("gpsPo", r.json.get("gpsPo"));
                trip.add("userVo", view(st.users.get(r.userId)));
                st.trips.put(groupId, trip);
                toOthers(s, groupId, r.userId, 600, trip);
                return ChatServer.ok();
            }
        });
        s.on(601, new ChatServer.Handler() { // the group's trip
            public JsonElement handle(ChatServer.Request r) {
                JsonObject trip = st.trips.get(r.json.get("groupId").getAsInt());
                return trip == null ? ChatServer.fail("没有行程") : merge(ChatServer.ok(), trip);
            }
        });
        s.on(602, new ChatServer.Handler() { // keep a trip terminus
            public JsonElement handle(ChatServer.Request r) {
                JsonObject o = ChatServer.ok();
                o.add("id", st.addAddress(r.userId, r.json).get("id"));
                return o;
            }
        });
        s.on(603, new ChatServer.Handler() { // forget a trip terminus
            public JsonElement handle(ChatServer.Request r) {
                String id = str(r.json, "id");
                for (Iterator<JsonObject> it = st.addressesOf(r.userId).iterator(); it.hasNext(); ) {
                    if (id.equals(str(it.next(), "id"))) it.remove();
                }
                return ChatServer.ok();
            }
        });
        s.on(604, new ChatServer.Handler() { // the kept trip termini
            public JsonElement handle(ChatServer.Request r) {
                JsonObject o = ChatServer.ok();
                JsonArray data = new JsonArray();
                for (JsonObject a : st.addressesOf(r.userId)) data.add(a);
                o.add("data", data);
                return o;
            }
        });
    }

    private static JsonElement signIn(ChatServer s, JsonObject user, ChatServer.Request r) {
        s.state.signIn(user);
        int userId = user.get("userId").getAsInt();
        s.signIn(userId, r);
        return merge(ChatServer.ok(), user);
    }

    private static void addMembers(ChatState st, int groupId, JsonObject json) {
        if (json.has("userList")) {
            for (JsonElement u : json.getAsJsonArray("userList")) {
                int id = u.getAsJsonObject().get("userId").getAsInt();
                if (st.users.containsKey(id)) st.join(groupId, id);
            }
        }
    }

    /** Tells the group's other members of the change, and answers the group. */
    private static JsonObject pushGroup(ChatServer s, int groupId, int code, int by) {
        JsonObject view = s.state.groupView(groupId);
        toOthers(s, groupId, by, code, view);
        return merge(ChatServer.ok(), view);
    }

    private static void toOthers(ChatServer s, int groupId, int from, int code, Object payload) {
        List<Integer> ids = new ArrayList<>(s.state.members.get(groupId));
        for (int id : ids) {
            if (id != from) s.push(id, code, payload);
        }
    }

    private static JsonArray users(ChatState st, Set<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) if (st.users.containsKey(id)) a.add(view(st.users.get(id)));
        return a;
    }

    /** The user as others see him, without his password and session. */
    private static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        v.remove("token");
        return v;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
