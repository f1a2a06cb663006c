package standin.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

/**
 * The chat stand-in's answers to the car-club codes that UserGroupChatHandlers leaves: take members
 * out of a group (403), change a group's name and notice (404), whether the user may make a group
 * (413: one group of his own at a time) and how many of a group's members are connected (417).
 */
public class CarClubChatHandlers {

    public static void install(final ChatServer s) {
        final ChatState st = s.state;
        s.on(403, new ChatServer.Handler() { // take members out of a group
            public JsonElement handle(ChatServer.Request r) {
                int groupId = r.json.get("groupId").getAsInt();
                JsonObject g = st.groups.get(groupId);
                if (g == null) return ChatServer.fail("群不存在");
                if (g.get("groupMasterId").getAsInt() != r.userId) return ChatServer.fail("只有群主可以移除成员");
                JsonArray out = r.json.has("userList") ? r.json.getAsJsonArray("userList") : new JsonArray();
                for (JsonElement u : out) {
                    st.members.get(groupId).remove(u.getAsJsonObject().get("userId").getAsInt());
                }
                JsonObject view = st.groupView(groupId);
                for (JsonElement u : out) {
                    s.push(u.getAsJsonObject().get("userId").getAsInt(), 403, view);
                }
                for (int id : st.members.get(groupId)) {
                    if (id != r.userId) s.push(id, 403, view);
                }
                return ChatServer.ok();
            }
        });
        s.on(404, new ChatServer.Handler() { // change a group's name and notice
            public JsonElement handle(ChatServer.Request r) {
                JsonObject g = st.groups.get(r.json.get("groupId").getAsInt());
                if (g == null) return ChatServer.fail("群不存在");
                if (g.get("groupMasterId").getAsInt() != r.userId) return ChatServer.fail("只有群主可以修改群资料");
                if (r.json.has("groupName")) g.add("groupName", r.json.get("groupName"));
                if (r.json.has("groupNotice")) g.add("groupNotice", r.json.get("groupNotice"));
                return ChatServer.ok();
            }
        });
        s.on(413, new ChatServer.Handler() { // may the user make a group
            public JsonElement handle(ChatServer.Request r) {
                for (JsonObject g : st.groups.values()) {
                    if (g.get("groupMasterId").getAsInt() == r.userId) return ChatServer.fail("您已创建过车友群");
                }
                return ChatServer.ok();
            }
        });
        s.on(417, new ChatServer.Handler() { // a group's members who are connected, counted
            public JsonElement handle(ChatServer.Request r) {
                Set<Integer> m = st.members.get(r.json.get("groupId").getAsInt());
                if (m == null) return ChatServer.fail("群不存在");
                int count = 0;
                for (int id : m) {
                    JsonObject u = st.users.get(id);
                    if (u != null && u.has("token")) count++;
                }
                JsonObject o = ChatServer.ok();
                o.addProperty("count", count);
                return o;
            }
        });
    }
}
