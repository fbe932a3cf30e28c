/*
 * Keeps a singleton in step with the XMPP roster: it reads roster groups into FriendBean records
 * and stores them, and it turns presence packets into changes to a local relation value kept
 * through XmppData. The relation values form the state shared by the listeners and the public
 * actions. Sending a request stores 5, a received request 3, an accepted friendship 0, and a
 * delete this client starts 6, and the presence and roster listeners branch on these values. The
 * listeners need a live connection from XMPPClient and are registered through addPacketListener
 * and addRosterListener. Results go out as numeric codes through notifyMessage, and search and
 * profile data go through ObjectCache.
 */
package droid.frame.xmpp;

import android.os.RemoteException;

import droid.frame.XmppConfig;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.android.SharedPref;
import droid.frame.utils.misc2.FileUtil;
import droid.frame.utils.misc2.ObjectCache;
import droid.frame.xmpp.bean.FriendBean;
import droid.frame.xmpp.bean.FriendGroupBean;
import droid.frame.xmpp.bean.FriendSearchBean;
import droid.frame.xmpp.bean.UserInfoBean;
import droid.frame.xmpp.logic.DbHelper;
import droid.frame.xmpp.logic.XmppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.search.UserSearchManager;

public class FriendService extends BaseService{

    /**
     * Lazily created shared instance; every caller of getInstance gets this same object and its
     * lists and listeners.
     */
    private static FriendService instance = null;
    public static FriendService getInstance(){
        if(instance == null){
            instance = new FriendService();
        }
        return instance;
    }

    /**
     * Holds the last roster read; updateFriendList fills it and cacheData writes it to the
     * database.
     */
    private ArrayList<FriendBean> friendsList = new ArrayList<>();
    private PacketListener packetListener;
    private RosterListener rosterListener;
    /**
     * Group used for entries whose group name is blank and for every bean built from a presence
     * packet.
     */
    private final String groupNameDefault = "我的好友";

    /**
     * Reads every roster group's entries into beans, replaces friendsList with them, stores them
     * via cacheData and then notifies. Only entries inside a group are visited, and an entry in
     * two groups yields two beans. With emptyOverride false and an empty roster, the stored rows
     * are left untouched.
     */
    public void updateFriendList(boolean emptyOverride) {
        ArrayList<FriendBean> friendsListTmp = new ArrayList<>();
        String groupName = null;
        Logger.log("xmpp:friends", "刷新还有列表");
        Roster roster = XMPPClient.getInstance().getConnection().getRoster();
        for (RosterGroup rg : roster.getGroups()) {
            //group
            FriendGroupBean group = new FriendGroupBean();
            groupName = rg.getName();
            // A null, empty or whitespace-only group name, for example "  ", falls back to the
            // default group.
            if (groupName == null || groupName.toString().trim().length() <= 0)
                groupName = groupNameDefault;
            group.setName(groupName);

            //friends
            for (RosterEntry re : rg.getEntries()) {
                FriendBean friend = new FriendBean();
                friend.setJid(re.getUser());
                friend.setUsername(re.getName());
                friend.setGroupName(groupName);

                friendsListTmp.add(friend);

                // Loads each friend's vCard one after another on this thread, which also saves
                // avatars and sends one info notification per entry. The bean is already in the
                // list, so setting the nickname afterwards still reaches it.
                String nickName = friendGetInfo(re.getName());
                friend.setNickname(nickName);
            }
        }
        this.friendsList.clear();
        this.friendsList.addAll(friendsListTmp);
        cacheData(emptyOverride);
        notifyMessage(10010, 20010, "获取好友列表成功");
    }

    /**
     * Sends one online or offline event per roster entry, named by the part before "@" of the
     * presence sender.
     */
    public void updateStauts2FriendMap() {
        Roster roster = XMPPClient.getInstance().getConnection().getRoster();
        Collection<RosterEntry> entries = roster.getEntries();

        try {
            // Blocks the caller for one second before reading presences. Smack reports an
            // unavailable presence for a contact it has heard nothing from, so any that have not
            // arrived yet are sent as offline.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Available presences give code 20011 and all others 20012, the same pair presenceChanged
        // uses.
        for (RosterEntry entry : entries) {
            Presence presence = roster.getPresence(entry.getUser());
            if (presence.isAvailable()) {
                notifyMessage(10022, 20011, getDefaultNickname(presence.getFrom()));
            } else {
                notifyMessage(10022, 20012, getDefaultNickname(presence.getFrom()));
            }
        }

    }

    /**
     * Returns the text before the first "@", e.g. "alice@host/res" gives "alice"; a string with no
     * "@" is returned whole.
     */
    private String getDefaultNickname(String userJid) {
        return userJid.contains("@") ? userJid.substring(0, userJid.indexOf("@")) : userJid;
    }

    /**
     * Builds a relation-3 bean from a presence sender: "bob@host/res" gives username and nickname
     * "bob" in the default group. Callers use the username to look up the stored record.
     */
    private FriendBean packet2Bean(Packet packet){
        FriendBean friend = new FriendBean();
        friend.setJid(packet.getFrom());
        friend.setRelation(3);
        String name = packet.getFrom().substring(0, packet.getFrom().indexOf("@"));
        friend.setUsername(name);
        friend.setGroupName(groupNameDefault);
        friend.setNickname(name);
        return friend;
    }

    /**
     * Registers one presence listener that updates the stored relation for each subscription
     * packet type. The listener object is built once and reused on later calls.
     */
    public void addPacketListener() {
        if(packetListener==null) {
            packetListener = new PacketListener() {

                @Override
                public void processPacket(Packet packet) {

                    // The filter at registration lets only Presence packets through, so this cast
                    // cannot fail.
                    Presence presence = (Presence) packet;
                    // An incoming request is matched against the stored record first, so a
                    // repeated or crossing request is not shown twice.
                    if (presence.getType() == Presence.Type.subscribe) {
                        Logger.log("xmpp:friends", packet.getFrom()+ "请求添加你为好友");
                        try {
                            FriendBean friend = packet2Bean(packet);
                            FriendBean friendOld = XmppData.getInstance().friendQuery(friend.getUsername());
                            if (friendOld != null) {
                                // A record with relation 3 or 4 is cleared for both values and
                                // re-inserted with relation 3, then the request is reported again.
                                if (friendOld.getRelation()==4 || friendOld.getRelation()==3) {
                                    XmppData.getInstance().friendDeleteApply(friend.getUsername(), 3);
                                    XmppData.getInstance().friendDeleteApply(friend.getUsername(), 4);
                                    XmppData.getInstance().friendInsert(friend);
                                    notifyMessage(10013, 0, packet.getFrom()+ "请求添加你为好友");
                                } else if (friendOld.getRelation() == 0) {
                                    Connection conn = XMPPClient.getInstance().getConnection();
                                    Presence newp = new Presence(Presence.Type.subscribed);
                                    newp.setTo(packet.getFrom());
                                    conn.sendPacket(newp);
                                } else if (friendOld.getRelation()==5){
                                    //相互加为好友，自动同意
                                    Connection conn = XMPPClient.getInstance().getConnection();
                                    Presence newp = new Presence(Presence.Type.subscribed);
                                    newp.setTo(packet.getFrom());
                                    conn.sendPacket(newp);
                                }
                            } else {
                                // An unknown sender is stored with relation 3 and the request is
                                // reported with the short name.
                                XmppData.getInstance().friendInsert(friend);
                                notifyMessage(10013, 0, getDefaultNickname(packet.getFrom())+ "请求添加你为好友");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //check subscription type, if accepted - create friend
                    else if (presence.getType() == Presence.Type.subscribed) {//告诉你可以添加好友
                        FriendBean friend = packet2Bean(packet);
                        FriendBean friendOld = XmppData.getInstance().friendQuery(friend.getUsername());
                        if (friendOld != null) {
                            if (friendOld.getRelation()==5) {
                                try {
                                    Logger.log("xmpp:friends", packet.getFrom() + "同意将其添加为好友 ");
                                    String nickname = getDefaultNickname(packet.getFrom());
                                    Connection conn = XMPPClient.getInstance().getConnection();
                                    conn.getRoster().createEntry(packet.getFrom(), nickname, new String[]{groupNameDefault});
                                    XmppData.getInstance().friendUpdateRelation(packet.getFrom(), 0);
                                    notifyMessage(10016, 0, packet.getFrom() + "同意将其添加为好友");
                                } catch (XMPPException e) {
                                    e.printStackTrace();
                                }
                            } else if (friendOld.getRelation() == 3){
                                XmppData.getInstance().friendUpdateRelation(packet.getFrom(), 0);
                            }
                        }
                    }
                    //check subscription type, if declined
                    else if (presence.getType() == Presence.Type.unsubscribed) {//告诉你被拒绝添加好友
                        Logger.log("xmpp:friends", packet.getFrom() + "拒绝将其添加为好友");
                        FriendBean friend = packet2Bean(packet);
                        FriendBean friendOld = XmppData.getInstance().friendQuery(friend.getUsername());
                        if (friendOld != null) {
                            // Other relation values ignore the decline, so a decline for an
                            // existing friend changes nothing.
                            if (friendOld.getRelation()==5){
                                XmppData.getInstance().friendDeleteApply(friendOld.getUsername(), 5);
                                notifyMessage(10017, 0, packet.getFrom() + "拒绝了您的好友请求");
                            }
                        }
                    } else if (presence.getType() == Presence.Type.unsubscribe){
                        FriendBean friend = packet2Bean(packet);
                        FriendBean friendOld = XmppData.getInstance().friendQuery(friend.getUsername());
                        if (friendOld != null) {
                            if (friendOld.getRelation()==0){
                                XmppData.getInstance().friendDeleteApply(friendOld.getUsername(), 0);
                                XmppData.getInstance().convercationDeleteByName(friendOld.getUsername());
                                notifyMessage(10018, 0, packet.getFrom() + "将您从好友列表中移除了");
                            }
                        }
                    }
                    Logger.log("xmpp:friends", "Presence.Type:"+presence.getType());
                }
            };
        }

        // Removing before adding keeps repeated calls, such as after a reconnect, from registering
        // the same listener twice on one connection.
        Connection conn = XMPPClient.getInstance().getConnection();


        //remove existed
        conn.removePacketListener(packetListener);

        //add new one
        conn.addPacketListener(packetListener, new PacketTypeFilter(Presence.class));
    }

    /**
     * Switches the roster to manual subscription handling and attaches one shared roster listener
     * for deletions and presence changes.
     */
    public void addRosterListener() {
        Roster roster = XMPPClient.getInstance().getConnection().getRoster();
        // Manual mode stops Smack from answering subscribe requests by itself, so they reach the
        // presence listener above. The static default applies the same mode to rosters created
        // later.
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);

        // The listener is created on the first call; on later calls the existing one is detached
        // first so it is attached only once.
        if (rosterListener == null) {
            rosterListener = new RosterListener(){

                @Override
                public void entriesAdded(Collection<String> addresses) {
                }

                @Override
                public void entriesDeleted(Collection<String> address) {
                    // Only the first deleted address is examined, even if the collection holds
                    // several.
                    String [] array=new String[address.size()];
                    address.toArray(array);
                    if (array.length > 0) {
                        // friendDelete stores relation 6 before removing the entry. Finding 6 here
                        // therefore marks a deletion this client started and sends code 10020;
                        // anything else is logged as a removal made by the other side.
                        FriendBean bean = XmppData.getInstance().friendQuery(getDefaultNickname(array[0]), 6);
                        if (bean != null){
                            if (bean.getRelation() == 6){
                                notifyMessage(10020, 0, getDefaultNickname(array[0]));
                                Logger.info("xmpp:friend", " 用户删除成功:"+address);
                            }

                        }else{
                            Logger.info("xmpp:friend", " 用户将我删除:"+address);
                        }
                        System.out.println(address);
                    }
                }

                @Override
                public void entriesUpdated(Collection<String> addresses) {
                    System.out.println(addresses);
                }

                @Override
                public void presenceChanged(Presence presence) {
                    // Each presence change is forwarded at once as 20011 or 20012, keyed by the
                    // short name.
                    if (presence.isAvailable()) {
                        notifyMessage(10022, 20011, getDefaultNickname(presence.getFrom()));
                    } else {
                        notifyMessage(10022, 20012, getDefaultNickname(presence.getFrom()));
                    }
                    // 在好友状态发生改变时触发
                }

            };
        } else {
            roster.removeRosterListener(rosterListener);
        }

        roster.addRosterListener(rosterListener);
    }


    /**
     * Removes a contact from the server roster, marking the stored record with relation 6 first so
     * the roster listener can tell this deletion from one made by the other side.
     */
    public void friendDelete(String userJid) {
        Roster roster = XMPPClient.getInstance().getConnection().getRoster();
        // The old record is read before any change so its relation can be put back if the removal
        // fails.
        FriendBean friendOld = XmppData.getInstance().friendQuery(getDefaultNickname(userJid));
        try {
            RosterEntry entry = roster.getEntry(userJid);
            // A missing entry or a closed connection reports the network error code -1 and changes
            // nothing stored.
            if (entry != null && XMPPClient.getInstance().getConnection().isConnected()) {
                // Must precede removeEntry, since the roster callback may check for relation 6 as
                // soon as the server confirms.
                XmppData.getInstance().friendUpdateRelation(userJid, 6);
                roster.removeEntry(entry);
            } else {
                notifyMessage(-1, 0, "网络异常");
                Logger.info("xmpp:friend", " 删除用户异常:"+userJid);
            }

        } catch (XMPPException e1) {
            // On a server error the relation saved earlier is written back, undoing the 6; with no
            // earlier record it stays 6.
            if (friendOld != null) {
                XmppData.getInstance().friendUpdateRelation(userJid, friendOld.getRelation());
            }
            notifyMessage(-1, 0, "网络异常");
            e1.printStackTrace();
        }

    }

    /**
     * 搜索好友
     *
     * @param keywords
     */
    public void friendSearch(String keywords) {
        // Runs a Smack user search and saves the rows to ObjectCache under the FriendSearchBean
        // class, then sends 10019.
        try {
            UserSearchManager search = new UserSearchManager(XMPPClient.getInstance().getConnection());
            // The search service is addressed as "search." plus the XMPP host, e.g.
            // "search.example.org".
            String searchHostName = "search."+XMPPClient.getInstance().getXmppHost();
            Form searchForm = search.getSearchForm(searchHostName);
            Form answerForm = searchForm.createAnswerForm();
            // Searches the Username field for the keywords.
            answerForm.setAnswer("Username", true);
            answerForm.setAnswer("search", keywords);

            ReportedData data = search.getSearchResults(answerForm, searchHostName);
            ArrayList<FriendSearchBean> result = new ArrayList<FriendSearchBean>();
            // For each row, the first value of Jid, Name, Username and Email becomes one result
            // bean.
            Iterator<ReportedData.Row> it = data.getRows();
            while (it.hasNext()) {
                ReportedData.Row row = it.next();
                String jid = row.getValues("Jid").next().toString();
                String nickname = row.getValues("Name").next().toString();
                String username = row.getValues("Username").next().toString();
                String email = row.getValues("Email").next().toString();
                FriendSearchBean item = new FriendSearchBean(jid, nickname, username, email);
                result.add(item);
            }
            // Results go to the cache rather than into the notification, whose text is fixed.
            ObjectCache.save(result, FriendSearchBean.class);
            notifyMessage(10019, 0, "搜索好友");
        } catch (IllegalStateException e) {
            notifyMessage(10002, 0, "搜索好友");
            Logger.error("xmpp:friend", e.getMessage(), e);
        } catch (Exception e) {
            Logger.error("xmpp:friend", e.getMessage(), e);
        }
    }

    /**
     * 获取详细信息和头像
     * @param userName
     */
    public String friendGetInfo(String userName) {
        // Loads userName@host's vCard, saves its avatar under the friends head directory, and
        // returns the vCard nickname. The result stays "" if loading fails and may be null if the
        // vCard has none.
        Connection connection = XMPPClient.getInstance().getConnection();
        VCard vcard = new VCard();
        String nickname = "";
        try {
            // vcard.load throws on failure, so everything below it is skipped and "" is returned.
            vcard.load(connection, userName+"@"+XMPPClient.getInstance().getXmppHost());
            File file = new File(XmppConfig.getFriendsHeadDir(), userName);
            // Appending "." and taking canonical paths in isWithinDir makes this compare equal to
            // the head directory itself.
            File headDir = new File(XmppConfig.getFriendsHeadDir(), ".");
            // The avatar is written only when the user name resolves inside the head directory; a
            // name such as "../x" points outside it and is not written.
            if (vcard.getAvatar() != null && isWithinDir(headDir, file)) {
                if (!file.exists()) {
                    FileUtil.openFile(file.getPath());
                }
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    fout.write(vcard.getAvatar());
                } finally {
                    fout.close();
                }
            }

            // Assigned before the notifications below, so a failure in those still returns this
            // nickname through the catch-all.
            nickname = vcard.getNickName();

            String currentLoginUser = SharedPref.get("xmpp_username");
            // The logged-in user's own vCard is also cached as a UserInfoBean and reported with
            // 10030; other users report 10011.
            if (userName.equals(currentLoginUser)) {
                UserInfoBean user = new UserInfoBean();
                user.setUid(vcard.getFrom());
                user.setUsername(userName);
                user.setNickName(vcard.getNickName());
                ObjectCache.save(user, null);

                try {
                    // Calls the app entry directly on this thread, not through the handler, so a
                    // null entry ends in the generic catch.
                    XMPPService.getInstance().getXMPPAppEntry().notifyMessage(10030, 0, "获取用户信息成功");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else{
                try {
                    XMPPService.getInstance().getXMPPAppEntry().notifyMessage(10011, 0, "获取好友信息成功");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nickname;
    }

    /**
     * Tells whether file lies strictly under baseDir after resolving "..", "." and links through
     * canonical paths.
     */
    private static boolean isWithinDir(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // A trailing separator keeps sibling prefixes out: base "/d/heads" becomes "/d/heads/", so
        // "/d/heads2/a" does not match.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * 更新昵称
     *
     * @param nickname
     */
    public void userUpdateMyInfo(String nickname) {

        // Sets the nickname in the user's own vCard and saves it. Success sends 3006 and an
        // IllegalArgumentException sends 3004.
        try {
            Connection conn = XMPPClient.getInstance().getConnection();
            VCard me = new VCard();
            try {
                // Loading first keeps the other vCard fields, because a vCard save replaces the
                // whole stored card.
                me.load(conn);
                me.setNickName(nickname);
                me.save(conn);
                notifyMessage(3006, 0, "");
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            notifyMessage(3004, 0, "");
            e.printStackTrace();
        }
    }

    /**
     * 更新头像
     *
     * @param img
     */
    public void userUpdateMyImage(byte[] img) {
        // Replaces only the avatar in the user's own vCard. Success sends 3007 and an
        // IllegalArgumentException sends 3003.
        try {
            Connection conn = XMPPClient.getInstance().getConnection();
            VCard me = new VCard();
            try {
                // Loaded first for the same reason as in userUpdateMyInfo, so the avatar change
                // does not clear the other fields.
                me.load(conn);
                me.setAvatar(img);
                me.save(conn);
                notifyMessage(3007, 0, "");
            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            notifyMessage(3003, 0, "");
            e.printStackTrace();
        }
    }

    /**
     * 添加好友
     *
     * @param userJid
     */
    public void friendRequest2Add(String userJid) {
        // Sends a subscribe request to userJid and stores relation 5 so later subscribed or
        // unsubscribed replies can be matched to it.
        try {
            Connection conn = XMPPClient.getInstance().getConnection();
            Presence newp = new Presence(Presence.Type.subscribe);
            newp.setTo(userJid);
            conn.sendPacket(newp);

            // userJid must contain "@"; the part before it is the stored username.
            String name = userJid.substring(0, userJid.indexOf("@"));
            FriendBean friendOld = XmppData.getInstance().friendQuery(name);
            if (friendOld != null) {
                // An existing friend (relation 0) keeps that value; any other existing record
                // becomes 5.
                if (friendOld.getRelation() != 0) {
                    XmppData.getInstance().friendUpdateRelation(userJid, 5);
                }
            }else {
                // With no record, a relation-5 bean named after the JID's local part is added to
                // the default group.
                FriendBean friend = new FriendBean();
                friend.setJid(userJid);
                friend.setRelation(5);
                friend.setUsername(name);
                friend.setGroupName(groupNameDefault);
                friend.setNickname(name);
                XmppData.getInstance().friendInsert(friend);
            }

            notifyMessage(10012, 0, "好友请求发送成功");
        } catch (IllegalStateException e) {
            if (e.getMessage().contains("Not connected to server")) {
                try {
                    XMPPService.getInstance().getXMPPAppEntry().notifyMessage(-1, 0, "网络异常");
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受或拒绝好友请求
     *
     * @param jid
     * @param accept
     */
    public void friendRequest2Accept(String jid, boolean accept, String message) {
        // Answers a received friend request. Accepting also subscribes back; rejecting sends
        // unsubscribed and notifies 10015 with the JID.
        Connection conn = XMPPClient.getInstance().getConnection();
        if (accept) {
            Presence newp;
            try {
                // Approval is sent first, with available mode and priority 24, so the requester
                // gets the subscription before the roster entry is created.
                newp = new Presence(Presence.Type.subscribed);
                newp.setMode(Presence.Mode.available);
                newp.setPriority(24);
                newp.setTo(jid);
                conn.sendPacket(newp);
                Logger.log("xmpp:friends", "你同意将" + jid + "加为好友");

                String nickname = getDefaultNickname(jid);

                // Adds the requester under the same group text as groupNameDefault, named by the
                // part before "@".
                conn.getRoster().createEntry(jid, nickname, new String[]{"我的好友"});
                // The return subscribe asks for the requester's presence too, making the
                // subscription two-way.
                Presence pSubscribe = new Presence(Presence.Type.subscribe);
                pSubscribe.setTo(jid);
                conn.sendPacket(pSubscribe);
                notifyMessage(10014, 0, jid);

            } catch (XMPPException e) {
                e.printStackTrace();
            }
        } else {
            // The message argument is not used in either branch.
            Presence subscription = new Presence(Presence.Type.unsubscribed);
            subscription.setTo(jid);
            conn.sendPacket(subscription);
            Logger.log("xmpp:friends", "你拒绝了" + jid + "的好友申请。");
            notifyMessage(10015, 0, jid);
        }
    }

    /**
     * Writes friendsList to the FriendBean table, in one of two ways chosen by emptyOverride.
     */
    private void cacheData(boolean emptyOverride) {
        Logger.log("xmpp:friends", "cache data - friends " + friendsList);
        DbHelper db;
        // True wipes the whole FriendBean table and re-inserts the list, so an empty roster leaves
        // the table empty.
        if (emptyOverride) {
            db = new DbHelper();
            db.delete(FriendBean.class);
            for (FriendBean item : friendsList) {
                db.insert(item);
            }
            db.close();
        } else {
            // False changes nothing for an empty list. Otherwise it calls friendDeleteExceptApply
            // before inserting the roster beans.
            if (friendsList.size()>0) {
                XmppData.getInstance().friendDeleteExceptApply();
                db = new DbHelper();
                for (FriendBean item : friendsList) {
                    db.insert(item);
                }
                db.close();
            }
        }

    }
}
