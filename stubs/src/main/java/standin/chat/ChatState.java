package standin.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** The chat stand-in's own data: users, codes sent by SMS, friends, groups and trip termini. */
public class ChatState {
    private final Random random = new Random();
    private int nextUserId = 1000;
    private int nextGroupId = 1;
    private int nextAddressId = 1;
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> byPhone = new LinkedHashMap<>();
    /** the last SMS code sent to each phone number */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> friends = new LinkedHashMap<>();
    /** friend requests received, by the user they are for */
    public final Map<Integer, List<JsonObject>> applies = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> groups = new LinkedHashMap<>();
    public final Map<Integer, Set<Integer>> members = new LinkedHashMap<>();
    /** when each member came into each group, by "groupId/userId" */
    public final Map<String, String> joinTimes = new LinkedHashMap<>();
    public final Map<Integer, List<JsonObject>> addresses = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> trips = new LinkedHashMap<>();

    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The user of the phone number, made on first use. */
    public synchronized JsonObject userOfPhone(String phone) {
        Integer id = byPhone.get(phone);
        if (id != null) return users.get(id);
        JsonObject u = new JsonObject();
        int userId = nextUserId++;
        u.addProperty("userId", userId);
        u.addProperty("phoneNumber", phone);
        u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("userNum", String.valueOf(userId));
        u.addProperty("headPortraitNum", 1 + userId % 10); // one of the app's ten head pictures w1..w10
        users.put(userId, u);
        byPhone.put(phone, userId);
        return u;
    }

    /** A new session token for the user. */
    public synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        user.addProperty("token", token);
        return token;
    }

    public synchronized boolean validToken(int userId, String token) {
        JsonObject u = users.get(userId);
        return u != null && token != null && u.has("token") && token.equals(u.get("token").getAsString());
    }

    public synchronized Set<Integer> friendsOf(int userId) {
        Set<Integer> set = friends.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(userId, set);
        }
        return set;
    }

    public synchronized List<JsonObject> appliesTo(int userId) {
        List<JsonObject> list = applies.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            applies.put(userId, list);
        }
        return list;
    }

    public synchronized JsonObject newGroup(int masterId, String name, String notice) {
        int groupId = nextGroupId++;
        JsonObject g = new JsonObject();
        g.addProperty("groupId", groupId);
        g.addProperty("groupName", name);
        g.addProperty("groupNotice", notice);
        g.addProperty("groupMasterId", masterId);
        g.addProperty("groupNumber", String.valueOf(1000000 + groupId)); // 7 digits, as the join page takes
        groups.put(groupId, g);
        members.put(groupId, new LinkedHashSet<Integer>());
        join(groupId, masterId);
        return g;
    }

    /** The user comes into the group; the time is kept for his sync. */
    public synchronized void join(int groupId, int userId) {
        if (members.get(groupId).add(userId)) joinTimes.remove(groupId + "/" + userId);
        inGroupTime(groupId, userId);
    }

    /** When the member came into the group: a member put in by other means counts from his first sync. */
    public synchronized String inGroupTime(int groupId, int userId) {
        String key = groupId + "/" + userId;
        if (!joinTimes.containsKey(key)) {
            joinTimes.put(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date()));
        }
        return joinTimes.get(key);
    }

    /** The group as the app reads it: its fields with its members. */
    public synchronized JsonObject groupView(int groupId) {
        JsonObject g = groups.get(groupId);
        if (g == null) return null;
        JsonObject view = g.deepCopy();
        JsonArray list = new JsonArray();
        for (int id : members.get(groupId)) {
            if (users.containsKey(id)) list.add(users.get(id));
        }
        view.add("userList", list);
        view.addProperty("totalCount", list.size());
        view.addProperty("inGroupCount", list.size());
        return view;
    }

    public synchronized JsonObject addAddress(int userId, JsonObject address) {
        JsonObject a = address.deepCopy();
        a.addProperty("id", String.valueOf(nextAddressId++));
        addressesOf(userId).add(a);
        return a;
    }

    public synchronized List<JsonObject> addressesOf(int userId) {
        List<JsonObject> list = addresses.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            addresses.put(userId, list);
        }
        return list;
    }
}
