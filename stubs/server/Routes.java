/*
 * Stand-in of the app's server: the routing table, one small handler per endpoint of
 * data/api/*ApiService.kt, answering from Store. Part of server.StubServer, for local runs and
 * tests.
 *
 * Answers follow what each request sends. A role id that the stand-in doesn't hold gets a 404
 * failure; where a request names no role, "the role" is the one the last request named, else the
 * first role (Store.role).
 */
package server;

import static server.Store.l;
import static server.Store.m;
import static server.Store.page;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import server.StubServer.Call;
import server.StubServer.Fail;
import server.StubServer.Raw;
import server.Store.Exchange;
import server.Store.Line;
import server.Store.Moment;
import server.Store.Role;
import server.Store.Scene;
import server.Store.Story;
import server.Store.Task;

final class Routes {

    private Routes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        start(s, st);
        home(s, st);
        chat(s, st);
        mine(s, st);
        rest(s, st);
    }

    private static String uuid() {
        return UUID.randomUUID().toString();
    }

    // ======================= (1) start path =======================

    private static void start(StubServer s, Store st) {
        s.route("POST", "system/getAllConfiguration", c -> m("sys", systemInfo(st), "advertisement", m(
                "statusType", "3", "numberOfAds", 3, "titleOfAds", "广告", "isMinor", "1", "buttonCooldown", 500,
                "combineInterstitial", "0", "adultPromptText", "")));
        s.route("POST", "system/loadingInitialSystemInfo", c -> systemInfo(st));
        // the force guide (the paywall before the home screen) is asked for only where a run sets
        // islettale.forceGuide, and then as long as the user is not a member, which here is always
        s.route("POST", "v5/vest/home-gate", c -> m("needForceGuide", Boolean.getBoolean("islettale.forceGuide")));
        s.route("POST", "login/new/login", c -> {
            String token = "stub-" + uuid();
            st.tokens.add(token);
            return m("token", token, "umInit", false, "riskStatus", "0", "riskId", "stub-risk-" + st.userId,
                    "channelId", "local", "subChannelId", "local");
        });
        s.route("POST", "user/loginValidAndUmid", c ->
                m("valid", st.tokens.contains(c.headers.getFirst("satoken")), "isInitUmid", false));
        s.route("POST", "system/openApp", c -> "rec-" + st.nextId());
        s.route("POST", "system/closeApp", c -> "ok");
        s.route("GET", "v5/my/profile", c -> st.profile());
        s.route("POST", "content/aiIntimacy/getAiIntimacy", c -> {
            List<Object> stages = new ArrayList<>();
            for (int i = 0; i < Store.STAGES.length; i++) {
                stages.add(m("code", "STAGE_" + (i + 1), "name", Store.STAGE_NAMES[i], "threshold", Store.STAGES[i]));
            }
            return m("stages", stages, "chatPerRound", Store.CHAT_PER_ROUND, "chatDailyLimit", Store.CHAT_DAILY_LIMIT,
                    "videoBaseReward", Store.VIDEO_BASE_REWARD, "videoDecayRate", Store.VIDEO_DECAY_RATE,
                    "videoMinReward", Store.VIDEO_MIN_REWARD, "onlineReward", Store.ONLINE_REWARD, "companionSingleDuration", 60,
                    "onlineDailyLimit", Store.ONLINE_DAILY_LIMIT, "memberBonusRate", 1.5,
                    // a day's companion rewards; content/aiIntimacy/getUndoneCount gives a role's left
                    "undoneCount", Store.ONLINE_DAILY_LIMIT / Store.ONLINE_REWARD,
                    "intimacyDescription", "聊天、送礼和陪伴都会增加亲密度。", "videoAdSpeedUp", "看视频加速",
                    "memberSpeedUp", "会员加速");
        });
        s.route("POST", "content/unlock/config/getAll", c -> l(
                m("code", "AI_V5_CHAT_WITH_CHARACTER", "name", "解锁与TA聊天", "adCount", 1, "permanent", true),
                m("code", "AI_V5_PRIVATE_ALBUM", "name", "私密相册", "adCount", 1, "permanent", true),
                m("code", "AI_V5_DRESS_CHANGE", "name", "更衣", "adCount", 1, "permanent", true),
                m("code", "ROLE_RELATION", "name", "专属关系", "adCount", 1, "permanent", true)));
        s.route("POST", "content/message/greeting/trigger", c -> {
            Role r = st.roles.get(0);
            if (!st.singleChats.containsKey(r.id)) {
                Exchange e = st.addExchange(r, "", 0);
                e.answer = r.opening;
            }
            return true;
        });
        // an inviter code is one that an account of the stand-in holds (Store.inviteCode); a bound
        // code is what content/invite/relation reports
        s.route("POST", "content/invite/bind", c -> {
            String code = c.str("inviteCode");
            code = code == null ? "" : code.trim();
            if (st.inviterCode != null) return new Fail(400, "已绑定邀请人");
            Long inviter = null;
            for (long id : st.accountIds) if (Store.inviteCode(id).equals(code)) inviter = id;
            if (inviter == null) return new Fail(400, "邀请码不存在");
            if (inviter == st.userId) return new Fail(400, "不能绑定自己的邀请码");
            st.inviterCode = code;
            return m("success", true, "inviterId", inviter, "bindType", c.str("bindType"),
                    "bindTime", Store.now());
        });
        // behaviour reporting and ad records
        s.route("POST", "behavior/add", c -> "ok");
        s.route("POST", "content/aiAdExposureDetail/add", c -> true);
        s.route("POST", "content/aiAdClickStat/add", c -> true);
        s.route("POST", "AD/adInfo", c -> "ok");
        s.route("POST", "AD/syncAdRecord", c -> "ok");
        s.route("POST", "content/aiVip/addMemberCount", c -> true);
        s.route("POST", "content/tag/reportClick", c -> true);
        s.route("POST", "system/uploadUserErrorLogs", c -> "ok");
        // ad role config pages
        s.route("POST", "content/aiAdConfig/page", c -> {
            List<Object> records = new ArrayList<>();
            for (Role r : st.roles) records.add(st.record(r));
            return page(records, 1, 20);
        });
        s.route("POST", "content/aiAdUnlockDetail/add", c -> {
            // the hall of fame's unlock (its second ad) opens the card for good
            if ("unlockCelebrity".equals(c.str("unlockType"))) {
                Role r = named(st, c.num("aiAdConfigId"));
                if (r == null) return noRole();
                st.hallUnlocked.add(r.id);
                return true;
            }
            // a "continue" unlock of the open scene chat gives its next block of replies
            if (st.sceneRoom != null && st.sceneRoom.replies <= 0) st.sceneRoom.replies = Store.SceneRoom.REPLY_BLOCK;
            return true;
        });
        s.route("POST", "content/aiAdUnlockDetail/isUnlocked", c -> st.unlocked("AI_V5_CHAT_WITH_CHARACTER", c.str("id")));
        // an update is offered only where a run sets islettale.latestVersion (a version code), to an
        // app that sends a lower code; that release is a forced one
        s.route("POST", "system/versionUpdate", c -> {
            long latest = Long.getLong("islettale.latestVersion", 0L);
            Long sent = c.num("versionCode");
            if (sent == null || latest <= sent) return new Fail(201, "当前已是最新版本");
            String url = st.host + "/download/islettale-" + latest + ".apk";
            return m("tksyVersionUpdateSubChannelId", 1L, "updateMsg", "新版本已发布：修复了一些问题，体验更流畅。",
                    "updateUrl", url, "apkPath", url, "latestVersionCode", latest, "isForceUpdate", true);
        });
        s.route("POST", "system/closeVersionUpdate", c -> true);
        // the next-day gift is previewed; a run that sets islettale.day2GiftPopup is the user's second
        // day: the gift is claimable, and its popup recommended, until it is claimed once
        s.route("GET", "v5/activity/entries", c -> {
            boolean day2 = Boolean.getBoolean("islettale.day2GiftPopup");
            return m("NEW_USER_DAY2_GIFT", m("status", !day2 ? "PREVIEW" : st.day2GiftClaimed ? "CLAIMED" : "CLAIMABLE",
                    "todayRemainingSeconds", 3600, "popupRecommended", day2 && !st.day2GiftClaimed));
        });
        // a granted claim answers canClaim false (the gift is taken), as MainActivity reads it
        s.route("POST", "v5/benefit/day2/claim", c -> {
            if (!Boolean.getBoolean("islettale.day2GiftPopup")) return m("fulfillmentMessage", "明天再来领取吧");
            if (st.day2GiftClaimed) return m("fulfillmentMessage", "礼包已领取");
            st.day2GiftClaimed = true;
            st.earn(100, "DAY2_GIFT", "次日礼包");
            return m("canClaim", false, "fulfillmentMessage", "获得100心动币");
        });
    }

    static Map<String, Object> systemInfo(Store st) {
        // timed interstitials and front ads are off unless a run sets islettale.intersIntervalMs (the
        // interval) or islettale.frontAdRounds (rounds of front ads a day)
        long inters = Long.getLong("islettale.intersIntervalMs", 0L);
        int frontAds = Integer.getInteger("islettale.frontAdRounds", 0);
        Map<String, Object> adConfig = m("pageInterstitialAdEnabled", false, "globalInterstitialAdEnabled", inters > 0,
                "bannerAdEnabled", true, "feedAdEnabled", true, "rewardAdEnabled", true,
                "pageInterstitialInterval", 0L, "globalInterstitialInterval", inters,
                "cycleDays", frontAds > 0 ? 1 : 0, "cycleRounds", frontAds,
                "pageInterstitialPages", List.of(), "interstitialPositionConfig", List.of());
        return m("ad", m("id", "1", "adBool", true, "appId", "stub-app", "appKey", "stub-key",
                        "rewardPlacementID", "stub-reward", "insertAdId", "stub-inters", "feedPlacementID", "stub-feed",
                        "bannerAdId", "stub-banner", "splashAdId", "stub-splash", "csjSplashAdId", "stub-csj-splash"),
                "userAdConfigNormal", adConfig, "userAdConfigMember", adConfig,
                "complaintConfig", m("serviceUrl", st.host + "/help", "jumpType", 0),
                "serviceAgreementUrl", st.host + "/agreement", "privacyAgreementUrl", st.host + "/privacy",
                "appRecommendation", List.of());
    }

    // ======================= (2) home tab, square, search =======================

    private static void home(StubServer s, Store st) {
        s.route("POST", "content/recommend/featured", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) if (!r.custom) list.add(st.roleList(r));
            return list;
        });
        s.route("POST", "content/recommend/all", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) if (!r.custom) list.add(st.roleList(r));
            return m("records", list);
        });
        s.route("POST", "content/myRole/list", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) {
                if (r.custom || st.singleChats.containsKey(r.id)) {
                    list.add(m("id", r.id, "source", r.custom ? "custom" : "system", "roleName", r.name,
                            "gender", r.gender, "bgImgUrl", st.roleBg(r),
                            "roleSettingBrief", r.intro, "openingLine", r.opening));
                }
            }
            return list;
        });
        s.route("POST", "content/plaza/popularity", c -> {
            List<String> names = tagNames(st.tags, nums(c, "tagIds"));
            if (names == null) return new Fail(404, "标签不存在");
            // most popular first
            List<Role> ranked = new ArrayList<>(st.roles);
            ranked.sort((a, b) -> Integer.compare(b.popularity, a.popularity));
            List<Object> list = new ArrayList<>();
            for (Role r : ranked) {
                if (!r.custom && (names.isEmpty() || r.tags.stream().anyMatch(names::contains))) list.add(st.plaza(r));
            }
            return slice(list, c.num("page"), c.num("size"));
        });
        s.route("POST", "content/plaza/guessYouLike", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) if (!r.custom) list.add(st.plaza(r));
            return list;
        });
        s.route("GET", "content/plaza/tagOptionsTree", c -> {
            List<String[]> tags = tabTags(st, c.query.get("tab"));
            if (tags == null) return new Fail(400, "未知的标签页：" + c.query.get("tab"));
            List<Object> children = new ArrayList<>();
            for (String[] t : tags) children.add(m("id", Integer.parseInt(t[0]), "tagName", t[1], "sortWeight", 0));
            return m("parents", l(m("id", 100, "tagName", "性格", "parentCode", "CHARACTER", "sortWeight", 1,
                    "children", children)));
        });
        s.route("POST", "content/plaza/tagOptions", c -> {
            List<String[]> tags = tabTags(st, c.str("tab"));
            if (tags == null) return new Fail(400, "未知的标签页：" + c.str("tab"));
            List<Object> list = new ArrayList<>();
            for (String[] t : tags) list.add(m("id", Integer.parseInt(t[0]), "tagName", t[1], "sortWeight", 0));
            return list;
        });
        s.route("POST", "content/guide/hobbyTags", c -> {
            List<Object> list = new ArrayList<>();
            for (String[] t : st.tags) list.add(m("id", Integer.parseInt(t[0]), "tagName", t[1], "sortWeight", 0));
            return list;
        });
        // gender 1 (a man) is offered the tags of the women roles, gender 2 (a woman) those of the men
        s.route("POST", "content/guide/hobbyTagsByGender", c -> {
            Long gender = c.num("gender");
            if (gender == null || gender < 1 || gender > 2) return new Fail(400, "性别参数错误");
            List<Object> list = new ArrayList<>();
            for (String[] t : st.tags) {
                boolean held = false;
                for (Role r : st.roles) held |= !r.custom && r.gender == 3 - gender && r.tags.contains(t[1]);
                if (held) list.add(m("id", Long.parseLong(t[0]), "tagName", t[1], "sortWeight", 0));
            }
            return list;
        });
        s.route("POST", "content/guide/submit", c -> m("id", 1, "tagName", st.tags.get(0)[1], "sortWeight", 0));
        s.route("POST", "content/guide/submitV5", c -> {
            List<Long> ids = nums(c, "hobbyTagIds");
            List<String> names = tagNames(st.tags, ids);
            if (names == null) return new Fail(404, "标签不存在");
            if (c.num("gender") == null || c.num("status") == null) return new Fail(400, "参数错误");
            return m("completed", true, "status", c.num("status"), "gender", c.num("gender"), "hobbyTagIds", ids,
                    "hobbyTagNames", names, "personality", c.str("personality"), "appearancePref", c.str("appearancePref"),
                    "roleCreateFirstFree", true, "roleCreateUnlock", st.unlock("AI_V5_CUSTOM_ROLE_CREATE", true));
        });
        s.route("GET", "content/banner/list", c -> l(m("id", 1, "bannerName", "欢迎", "imageUrl", st.img("banner1"),
                "bannerPosition", c.query.get("bannerPosition"), "jumpType", "none", "jumpUrl", "")));
        // stories
        s.route("POST", "content/story/announcement", c -> m("id", 1, "content", "新故事上线啦，快来体验！", "jumpType", "POPULARITY"));
        s.route("POST", "content/story/list", c -> {
            List<String> names = tagNames(st.storyTags, nums(c, "tagIds"));
            if (names == null) return new Fail(404, "标签不存在");
            List<Object> list = new ArrayList<>();
            for (Story t : st.stories) if (names.isEmpty() || names.contains(t.tag())) list.add(st.storyItem(t));
            return list;
        });
        s.route("POST", "content/story/enter", c -> {
            Story t = storyById(st, c.num("storyId"));
            if (t == null) return new Fail(404, "故事不存在");
            // the room is the user's once its parts are bound; before that there is none to enter
            return m("roomId", st.storyBindings.containsKey(t.id()) ? t.roomId() : null, "storyId", t.id());
        });
        s.route("POST", "content/story/detail", c -> {
            Story t = storyById(st, c.num("storyId"));
            if (t == null) return new Fail(404, "故事不存在");
            return m("storyId", t.id(), "storyName", t.name(), "coverUrl", st.img("story" + t.id()),
                    "unlocked", true, "description", t.intro(), "unlockAdCount", 1, "roleList", st.storyRoles(t));
        });
        s.route("POST", "content/story/selectRoles", c -> storyBind(st, c, false));
        s.route("POST", "v5/content/story/selectRoles", c -> storyBind(st, c, "HAREM_DUNGEON".equals(c.str("sceneType"))));
        s.route("POST", "content/storyChat/room", c -> {
            Story t = st.storyByRoom(c.num("roomId"));
            return t == null ? noRoom() : st.storyRoom(t);
        });
        // multi scenes
        s.route("POST", "content/multiScene/list", c -> {
            List<String> names = tagNames(st.sceneTags, nums(c, "tagIds"));
            if (names == null) return new Fail(404, "标签不存在");
            List<Object> list = new ArrayList<>();
            // the scenes that carry one of the tags sent
            for (Scene sc : st.scenes) {
                if (names.isEmpty() || st.sceneTagsOf.getOrDefault(sc.id(), List.of("多人")).stream().anyMatch(names::contains)) {
                    list.add(st.multiScene(sc));
                }
            }
            return m("records", slice(list, c.num("page"), c.num("size")));
        });
        s.route("POST", "content/aiScene/list", c -> {
            String kind = c.str("sceneType");
            if (!List.of("crush", "close", "flirt", "love").contains(kind)) return new Fail(400, "未知的场景类型：" + kind);
            List<Object> list = new ArrayList<>();
            for (Scene sc : st.scenes) {
                if (!st.sceneKinds.getOrDefault(sc.id(), List.of("crush")).contains(kind)) continue;
                Map<String, Object> d = st.multiScene(sc);
                d.put("id", "" + sc.id());
                List<Object> chats = new ArrayList<>();
                // a "_2" scene has one AI beside the user, a "_3" scene two
                String type = (String) d.get("sceneType");
                int room = type.charAt(type.length() - 1) - '1';
                d.put("sceneType", kind + type.substring(type.lastIndexOf('_')));
                for (int id : sc.roleIds().subList(0, Math.min(room, sc.roleIds().size()))) {
                    Role r = st.roleById(id);
                    chats.add(m("chatId", id, "aiId", id, "aiName", r.name, "avatar", st.img("role" + id),
                            "prompt", r.intro, "introduction", r.intro));
                }
                d.put("chats", chats);
                d.put("customPlayerCount", sc.roleIds().size());
                d.put("createTime", ((String) d.get("createTime")).replace(' ', 'T')); // the list reads ISO local time
                list.add(d);
            }
            long size = c.num("size") == null ? 20 : c.num("size");
            return m("records", slice(list, c.num("current"), size), "total", list.size(), "size", "" + size,
                    "current", c.num("current") == null ? 1 : c.num("current"), "pages", (list.size() + size - 1) / size);
        });
        s.route("POST", "content/multiScene/myCustom", c -> {
            Scene mine = null;
            for (Scene sc : st.scenes) if (sc.id() >= 250) mine = sc;
            return mine == null ? m("created", false, "characterList", List.of())
                    : m("sceneId", mine.id(), "roomId", mine.roomId(), "created", true, "sceneName", mine.name(),
                    "sceneDesc", mine.desc(), "characterList", st.characterList(mine));
        });
        s.route("POST", "content/multiScene/createPermission", c -> {
            Scene mine = null;
            for (Scene sc : st.scenes) if (sc.id() >= 250) mine = sc;
            return m("unlocked", true, "created", mine != null, "myCustomSceneId", mine == null ? 0 : mine.id(),
                    "myCustomRoomId", mine == null ? 0 : mine.roomId());
        });
        // the app sends no scene name (""): the scene is then named by its description
        Handler createScene = c -> {
            String desc = c.str("sceneDesc") == null ? "" : c.str("sceneDesc").trim();
            String name = c.str("sceneName") == null || c.str("sceneName").isBlank() ? desc : c.str("sceneName").trim();
            if (desc.isEmpty()) return new Fail(400, "请输入场景描述");
            List<Integer> roleIds = new ArrayList<>();
            for (long aiId : nums(c, "aiIds")) {
                if (st.roleById((int) aiId) == null) return new Fail(404, "角色不存在：" + aiId);
                roleIds.add((int) aiId);
            }
            if (roleIds.size() < 2) return new Fail(400, "请选择角色");
            int id = 250 + st.scenes.size();
            Scene sc = new Scene(id, 2000 + id, name, desc, roleIds);
            st.scenes.add(sc);
            return m("sceneId", sc.id(), "roomId", sc.roomId());
        };
        s.route("POST", "content/multiScene/create", createScene);
        s.route("POST", "v5/multiScene/create", createScene);
        s.route("POST", "content/multiScene/unlockCreate", c -> true);
        s.route("POST", "content/multiScene/releaseEnterUnlock", c -> true);
        s.route("POST", "content/multiScene/unlockEnter", c -> true);
        // search
        s.route("POST", "content/search/query", c -> {
            String kw = c.str("keyword") == null ? "" : c.str("keyword").trim();
            if (kw.isEmpty()) return new Fail(400, "请输入搜索内容");
            List<Object> chars = new ArrayList<>();
            for (Role r : st.roles) if (r.name.contains(kw) || r.intro.contains(kw)) chars.add(st.plaza(r));
            List<Object> stories = new ArrayList<>();
            for (Story t : st.stories) if (t.name().contains(kw) || t.intro().contains(kw)) stories.add(st.storyItem(t));
            List<Object> scenes = new ArrayList<>();
            for (Scene sc : st.scenes) if (sc.name().contains(kw) || sc.desc().contains(kw)) scenes.add(st.multiScene(sc));
            Long page = c.num("page"), size = c.num("size");
            chars = slice(chars, page, size);
            stories = slice(stories, page, size);
            scenes = slice(scenes, page, size);
            return m("characters", chars, "stories", stories, "multiScenes", scenes,
                    "hasResult", !chars.isEmpty() || !stories.isEmpty() || !scenes.isEmpty());
        });
        s.route("POST", "content/search/suggest", c -> {
            List<Object> items = new ArrayList<>();
            for (Role r : st.roles) items.add(m("keyword", r.name, "searchType", "CHARACTER"));
            for (Story t : st.stories) items.add(m("keyword", t.name(), "searchType", "STORY"));
            return m("items", items);
        });
    }

    private interface Handler extends StubServer.Handler {
    }

    /** Page [page] (from 1) of [size] rows of a list; an empty list past its end. */
    private static <T> List<T> slice(List<T> list, Long page, Long size) {
        int n = size == null || size <= 0 ? 20 : size.intValue();
        int from = (page == null || page < 1 ? 0 : page.intValue() - 1) * n;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    /** The whole numbers of an array field of the body (absent or null: none). */
    private static List<Long> nums(Call c, String key) {
        List<Long> list = new ArrayList<>();
        com.google.gson.JsonElement e = c.json.get(key);
        if (e != null && e.isJsonArray()) for (com.google.gson.JsonElement x : e.getAsJsonArray()) list.add(x.getAsLong());
        return list;
    }

    /** The names of tag ids among [tags]; null when one is not there. */
    private static List<String> tagNames(List<String[]> tags, List<Long> ids) {
        List<String> names = new ArrayList<>();
        for (long id : ids) {
            String name = null;
            for (String[] t : tags) if (Long.parseLong(t[0]) == id) name = t[1];
            if (name == null) return null;
            names.add(name);
        }
        return names;
    }

    /** The tags of a square tab (popularity, multi_scene, story); null for another. */
    private static List<String[]> tabTags(Store st, String tab) {
        if ("popularity".equals(tab)) return st.tags;
        if ("multi_scene".equals(tab)) return st.sceneTags;
        return "story".equals(tab) ? st.storyTags : null;
    }

    private static Story storyById(Store st, Long id) {
        for (Story t : st.stories) if (id != null && t.id() == id) return t;
        return null;
    }

    // ======================= (3) chat and unlock =======================

    private static void chat(StubServer s, Store st) {
        s.route("GET", "content/aiAdConfig/{id}", c -> {
            st.sceneRoom = null; // a single chat opens: no scene chat is open
            return st.aiDetails(st.role(parse(c.param(0))));
        });
        s.route("POST", "content/character/detail", c -> st.characterDetail(st.role(c.num("aiId"))));
        s.route("POST", "ai/chat/single/history", c -> pageOf(historyRecords(st, st.role(c.num("aiRoleId"))), c.num("pageNum"), c.num("pageSize")));
        // a scene chat's history is asked by its chat id (sent as chatId, or as aiId), a role's by the role id
        s.route("POST", "aiChatConsumptionRecord/getAiHistoryInfo", c -> {
            Store.SceneRoom room = st.sceneRooms.get(c.str("chatId") == null || c.str("chatId").isEmpty()
                    ? c.str("aiId") : c.str("chatId"));
            if (room != null) return sceneHistory(st, room);
            Role r = named(st, c.num("aiId"));
            return r == null ? noRole() : history(st, r);
        });
        s.route("POST", "aiChatConsumptionRecord/lastMessage/page", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) {
                List<Exchange> h = st.singleChats.get(r.id);
                if (h == null || h.isEmpty()) continue;
                Exchange e = h.get(h.size() - 1);
                list.add(m("recordId", (int) e.id, "recordTime", e.time.replace(' ', 'T'), "aid", "" + r.id, "aiName", r.name,
                        "userId", (int) st.userId, "userQuestion", e.question, "aiAnswer", e.answer,
                        "chatScene", "single", "createTime", e.time, "updateTime", e.time,
                        "aiInfos", l(st.aiDetails(r))));
            }
            return pageOf(list, c.num("pageNum"), c.num("pageSize"));
        });
        s.route("POST", "ai/chat/single/clearMemory", c -> {
            st.singleChats.remove(st.role(c.num("aiRoleId")).id);
            return true;
        });
        // X-No-Encrypt: the body is plain JSON
        s.route("POST", "v5/vest/chat/single/completions", c -> {
            Role r = st.role(c.num("aiRoleId"));
            String content = c.str("content");
            Long type = c.num("messageType");
            Exchange e = st.addExchange(r, content == null ? "" : content, 0);
            if (type != null && type == 3) {
                e.answer = "谢谢你的心意，我收下啦。";
            }
            return m("recordId", e.id, "content", e.answer, "messageType", 0, "aiRoleId", r.id, "chatId", "" + r.id);
        });
        s.route("POST", "ai/vest/chat/completions", c -> sse(st, c));
        // inspirations answer what the role named said last
        s.route("POST", "ai/chat/inspireReplies", c -> {
            Role r = named(st, c.num("aiAdConfigId"));
            if (r == null) return noRole();
            List<Exchange> h = st.singleChats.getOrDefault(r.id, List.of());
            return inspire(r, h.isEmpty() ? r.opening : h.get(h.size() - 1).answer);
        });
        s.route("POST", "content/multiChat/inspireReplies", c -> {
            Scene sc = st.scene(c.num("roomId"));
            if (sc == null) return noRoom();
            Long aiId = c.num("targetAiId");
            Role r = aiId != null && sc.roleIds().contains(aiId.intValue()) ? st.roleById(aiId.intValue()) : null;
            return r == null ? noRole() : inspire(r, lastSaid(st, sc.roomId(), r, sc.desc()));
        });
        s.route("POST", "content/storyChat/inspireReplies", c -> {
            Story t = st.storyByRoom(c.num("roomId"));
            if (t == null) return noRoom();
            Role r = storyRole(st, t, c.num("targetRoleId"));
            return r == null ? noRole() : inspire(r, lastSaid(st, t.roomId(), r, t.intro()));
        });
        s.route("POST", "ai/chat/tts", c -> m("id", (int) st.nextId(), "fileName", "reply.wav",
                "fileUrl", st.audio("reply"), "fileSize", "" + StubServer.wav().length, "fileFormat", "wav"));
        s.route("POST", "ai/chat/settings/get", c -> {
            Role r = named(st, c.num("aiRoleId"));
            return r == null ? noRole() : settings(st, r);
        });
        // a partial update: the fields sent are stored
        s.route("POST", "ai/chat/settings/update", c -> {
            Role r = named(st, c.num("aiRoleId"));
            if (r == null) return noRole();
            Map<String, Object> d = settings(st, r);
            String voice = c.str("voiceType");
            if (voice != null) {
                String name = VOICE_NAMES.get(voice);
                if (name == null) return new Fail(404, "音色不存在");
                r.voiceType = voice;
                d.put("voiceType", voice);
                d.put("voiceTypeName", name);
            }
            if (c.str("voiceReplyMode") != null) d.put("voiceReplyMode", c.str("voiceReplyMode"));
            String music = c.str("backgroundMusicEnabled");
            if (music != null) d.put("backgroundMusicEnabled", Boolean.parseBoolean(music));
            String memory = c.str("longMemoryEnabled");
            if (memory != null) d.put("longMemoryEnabled", Boolean.parseBoolean(memory));
            return d;
        });
        s.route("POST", "ai/persona-mask/save", c -> {
            Role r = named(st, c.num("aiRoleId"));
            if (r == null) return noRole();
            String description = c.str("description");
            if (description == null || description.isBlank()) return new Fail(400, "请填写人设描述");
            String preference = c.str("preference");
            Map<String, Object> mask = m("aiRoleId", (long) r.id,
                    "description", description, "preference", preference == null ? "" : preference, "applied", 1);
            // the saved persona shows in the role's chat settings from now on
            settings(st, r).put("personaMask", mask);
            return mask;
        });
        s.route("POST", "content/aiRanking/exclusiveCallName/save", c -> {
            Long aiId = c.num("aiId");
            Role r = aiId == null ? null : st.roleById(aiId.intValue());
            if (r == null) return new Fail(404, "角色不存在");
            String name = c.str("exclusiveCallName");
            if (name == null || name.isBlank()) return new Fail(400, "请输入专属称呼");
            st.callNames.put(r.id, name.trim());
            return true;
        });
        // the free default bubble and the coin-priced one of the cosmetics, as the role sent wears them
        // (the worn one's area: "role" when the role has its own, "all" when worn in all chats)
        s.route("POST", "v5/chat-bubble/list", c -> {
            Long aiId = c.num("aiId");
            boolean pink = "BUBBLE_PINK".equals(st.worn(aiId == null ? 0 : aiId, "CHAT_BUBBLE"));
            String area = aiId != null && st.roleCosmetics.getOrDefault(aiId.intValue(), Map.of()).containsKey("CHAT_BUBBLE") ? "role"
                    : st.equippedCosmetics.containsKey("CHAT_BUBBLE") ? "all" : "CHAT";
            Map<String, Object> bubble = cosmetic(st, COSMETICS[1]);
            bubble.put("cosmeticId", 2L);
            bubble.put("areaType", pink ? area : "CHAT");
            bubble.put("canPurchase", !st.ownedCosmetics.contains("BUBBLE_PINK"));
            bubble.put("equipped", pink);
            return l(m("cosmeticId", 1L, "cosmeticCode", "BUBBLE_DEFAULT",
                    "name", "默认气泡", "iconUrl", st.img("bubble_default"), "priceType", "FREE", "defaultItem", true,
                    "owned", true, "equipped", !pink, "areaType", pink ? "CHAT" : area, "usable", true), bubble);
        });
        s.route("POST", "ai/image-generation/create", c -> {
            Role r = st.role(c.num("aiRoleId"));
            List<Exchange> h = st.singleChats.get(r.id);
            Exchange e = h == null || h.isEmpty() ? null : h.get(h.size() - 1);
            String url = st.img("memory" + st.nextId());
            if (e != null) e.imageUrl = url;
            return m("recordId", e == null ? 0L : e.id, "imageUrl", url);
        });
        // the amount follows the type sent and the rules of content/aiIntimacy/getAiIntimacy
        s.route("POST", "content/aiIntimacy/add", c -> {
            Role r = st.role(c.num("aiId"));
            int add = st.addIntimacy(r, c.str("intimacyType"));
            if (add < 0) return new Fail(400, "亲密度类型无效");
            return m("intimacyAfter", r.intimacy, "currentStage", st.stage(r.intimacy), "undoneCount", st.undoneCount(r), "intimacyAdd", add);
        });
        s.route("POST", "content/aiIntimacy/getUndoneCount", c -> {
            Role r = st.role(c.num("aiId"));
            return m("intimacyAfter", r.intimacy, "currentStage", st.stage(r.intimacy), "undoneCount", st.undoneCount(r), "intimacyAdd", 0);
        });
        s.route("POST", "content/intimacy/boostByAd", c -> {
            Role r = st.role(c.num("aiId"));
            r.intimacy += 10;
            return m("currentIntimacy", r.intimacy, "addedIntimacy", 10);
        });
        // scene chats (ChatCountData, ChatRoomData): the room whose id was sent, 30 turns each
        s.route("POST", "content/aiChat/detail", c -> {
            Store.SceneRoom room = st.sceneRooms.get(c.str("id"));
            if (room == null) return noRoom();
            return m("id", room.id, "userId", "" + st.userId, "aiId", "" + room.aiId,
                    "remainTimes", room.remainTimes, "chatStatus", room.remainTimes > 0 ? "1" : "2", "createTime", st.createTime);
        });
        s.route("POST", "content/aiChat/add", c -> {
            String ids = c.str("aiId"); // a three-person scene sends its two roles' ids, comma-joined
            Role r = named(st, ids == null ? null : parse(ids.split(",")[0].trim()));
            if (r == null) return noRole();
            Store.SceneRoom room = st.addSceneRoom(r);
            return m("id", room.id, "userId", "" + st.userId, "aiId", "" + r.id,
                    "remainTimes", "" + room.remainTimes, "chatStatus", "1", "createTime", Store.now(), "recordId", "" + st.nextId());
        });
        s.route("POST", "v5/loveRecord/generate", c -> {
            Role r = named(st, c.num("roleId"));
            return r == null ? noRole() : st.loveRecord(r);
        });
        Handler chatMode = c -> {
            Role r = st.role(c.num("aiId"));
            boolean u = st.unlocked("AI_V5_CHAT_MODE_SWITCH", r.id);
            int mode = st.chatModes.getOrDefault(r.id, 1);
            return m("aiId", r.id, "currentMode", mode, "loveUnlocked", u, "unlimitedUnlocked", false,
                    "loveUnlockStatus", st.unlock("AI_V5_CHAT_MODE_SWITCH", u),
                    "unlimitedUnlockStatus", st.unlock("AI_V5_CHAT_MODE_SWITCH", false),
                    "normalBgImg", st.img("role" + r.id + "_bg"), "loveBgImg", st.img("role" + r.id + "_love"),
                    "unlimitedBgImg", st.img("role" + r.id + "_free"),
                    "currentBgImg", st.img("role" + r.id + (mode == 2 ? "_love" : mode == 3 ? "_free" : "_bg")));
        };
        s.route("POST", "content/chatMode/get", chatMode);
        // keeps the mode sent for the role: the ordinary one, or the love one once it is unlocked
        s.route("POST", "content/chatMode/save", c -> {
            Role r = st.role(c.num("aiId"));
            Long mode = c.num("chatMode");
            if (mode == null || mode < 1 || mode > 3) return new Fail(400, "聊天模式无效");
            if (mode == 3 || mode == 2 && !st.unlocked("AI_V5_CHAT_MODE_SWITCH", r.id)) return new Fail(400, "该模式尚未解锁");
            st.chatModes.put(r.id, mode.intValue());
            Map<String, Object> d = settings(st, r);
            d.put("chatMode", mode.intValue());
            d.put("chatModeName", CHAT_MODE_NAMES[mode.intValue() - 1]);
            return chatMode.handle(c);
        });
        s.route("POST", "content/chatMode/unlock", c -> {
            if (Long.valueOf(2).equals(c.num("chatMode"))) st.unlockedPoints.add("AI_V5_CHAT_MODE_SWITCH:" + c.num("aiId"));
            return chatMode.handle(c);
        });
        Handler vestMode = c -> m("currentMode", 1, "vipFreeCount", 0, "chatCoinCost", 0, "chatCountThreshold", 20,
                "todayChatCount", todayChats(st), "guideShownToday", false);
        s.route("POST", "v5/vest/chatMode/get", vestMode);
        s.route("POST", "v5/vest/chatMode/markGuideShown", c -> m("currentMode", 1, "vipFreeCount", 0,
                "chatCoinCost", 0, "chatCountThreshold", 20, "todayChatCount", todayChats(st), "guideShownToday", true));
        // group and story chats: the room whose id was sent
        s.route("POST", "content/multiChat/room", c -> {
            Scene sc = st.scene(c.num("roomId"));
            if (sc == null) return noRoom();
            return m("roomId", sc.roomId(), "sceneId", sc.id(), "sceneName", sc.name(), "sceneContext", sc.desc(),
                    "sceneBg", st.img("scene" + sc.id()), "characterList", st.characterList(sc));
        });
        s.route("POST", "content/multiChat/history", c -> {
            Scene sc = st.scene(c.num("roomId"));
            if (sc == null) return noRoom();
            List<Object> list = new ArrayList<>();
            List<Line> lines = st.roomChats.getOrDefault(sc.roomId(), List.of());
            for (int i = lines.size() - 1; i >= 0; i--) {
                Line ln = lines.get(i);
                Role r = st.roleById(ln.aiId());
                list.add(m("messageId", ln.id(), "messageType", r == null ? 1 : 2, "content", ln.content(),
                        "senderAiId", ln.aiId(), "senderName", r == null ? st.nickname : r.name,
                        "senderAvatar", r == null ? st.avatarUrl : st.img("role" + r.id), "sendTime", ln.time()));
            }
            return slice(list, c.num("page"), c.num("size")); // newest first, the page asked for
        });
        s.route("POST", "content/vest/multiChat/send", c -> {
            Scene sc = st.scene(c.num("roomId"));
            if (sc == null) return noRoom();
            // the role picked (targetRoleName), else the one @-mentioned at the start of the line
            String content = c.str("content");
            String name = c.str("targetRoleName");
            if ((name == null || name.isBlank()) && content != null && content.startsWith("@")) {
                name = content.substring(1).split("\\s", 2)[0];
            }
            Role r = null;
            for (int id : sc.roleIds()) if (st.roleById(id) != null && st.roleById(id).name.equals(name)) r = st.roleById(id);
            return r == null ? noRole() : roomSend(st, sc.roomId(), r, content);
        });
        s.route("POST", "content/storyChat/history", c -> {
            Story t = st.storyByRoom(c.num("roomId"));
            if (t == null) return noRoom();
            List<Object> list = new ArrayList<>();
            List<Line> lines = st.roomChats.getOrDefault(t.roomId(), List.of());
            for (int i = lines.size() - 1; i >= 0; i--) {
                Line ln = lines.get(i);
                Role r = st.roleById(ln.aiId());
                list.add(m("id", (int) ln.id(), "roleId", r == null ? t.id() * 10 : ln.aiId(),
                        "roleName", r == null ? "你" : r.name, "roleType", r == null ? "user" : "ai",
                        "avatarUrl", r == null ? st.avatarUrl : st.img("role" + r.id), "content", ln.content(),
                        "sendTime", ln.time()));
            }
            return slice(list, 1L, c.num("limit")); // the newest lines, as many as the limit sent
        });
        s.route("POST", "content/vest/storyChat/send", c -> {
            Story t = st.storyByRoom(c.num("roomId"));
            if (t == null) return noRoom();
            Long target = c.num("targetRoleId");
            Role r = storyRole(st, t, target);
            if (r == null) return noRole();
            Object sent = roomSend(st, t.roomId(), r, c.str("content"));
            if (target == null && !(sent instanceof Fail)) st.storyTurns.merge(t.id(), 1, Integer::sum); // the next part's turn
            return sent;
        });
        // unlock: kept per unlock point (business code and resource id); the ad way, and the coin way
        // while the balance covers its cost
        s.route("POST", "v5/unlock/query", c -> {
            st.role(c.num("aiId")); // the role named last (see the header)
            String code = c.str("businessCode");
            if (code == null || code.isBlank()) return new Fail(400, "缺少解锁点");
            boolean u = st.unlocked(code, unlockResource(c));
            boolean coins = st.totalCoin() >= Store.UNLOCK_COIN_COST;
            return m("unlocked", u, "whiteListed", false, "tierCode", "HIGH_VALUE", "eligibilitySourceCode", "DEFAULT",
                    "operationId", "op-" + uuid(), "coinBalance", st.totalCoin(), "completedAdCount", 0,
                    "requiredAdCount", 1, "groupId", "grp-" + st.nextId(),
                    "options", u ? List.of() : l(m("methodCode", "AD", "optionCode", "AD_1", "enabled", true,
                            "adRequiredCount", 1, "coinCost", 0L),
                            m("methodCode", "COIN", "optionCode", "COIN_1", "enabled", coins, "adRequiredCount", 0,
                                    "coinCost", Store.UNLOCK_COIN_COST, "disabledReasonCode", coins ? null : "COIN_BALANCE_NOT_ENOUGH")));
        });
        s.route("POST", "v5/unlock/complete", c -> {
            String code = c.str("businessCode");
            if (code == null || code.isBlank()) return new Fail(400, "缺少解锁点");
            String point = code + ":" + unlockResource(c);
            boolean paid = !"COIN".equals(c.str("methodCode")) || st.unlockedPoints.contains(point)
                    || st.spend(Store.UNLOCK_COIN_COST, "UNLOCK", "心动币解锁");
            if (!paid) {
                return m("success", false, "unlocked", false, "replayed", false, "status", "FAILED",
                        "errorCode", "WALLET_CHARGE_FAILED", "totalCoin", st.totalCoin(), "walletFlowIds", List.of());
            }
            if (!Store.UNLOCK_EACH_USE.contains(code)) st.unlockedPoints.add(point);
            if (c.str("operationId") != null) st.grants.put(c.str("operationId"), code);
            return m("success", true, "unlocked", true, "replayed", false, "status", "SUCCEEDED",
                    "attemptId", st.nextId(), "authorizationId", st.nextId(), "ticketId", st.nextId(),
                    "completedAdCount", 1, "requiredAdCount", 1, "remainingAdCount", 0, "totalCoin", st.totalCoin(),
                    "walletFlowIds", List.of());
        });
    }

    /** The resource of the unlock point that a V5 unlock request names: its resourceId, else its aiId, else its code. */
    private static String unlockResource(Call c) {
        String resource = c.str("resourceId");
        if (resource != null && !resource.isBlank()) return resource;
        Long aiId = c.num("aiId");
        return aiId != null ? "" + aiId : c.str("businessCode");
    }

    /** An older unlock endpoint: unlocks the point [code] of the role that its body names. */
    private static Handler unlockPoint(Store st, String code) {
        return c -> {
            Long aiId = c.num("aiId");
            if (aiId == null || st.roleById(aiId.intValue()) == null) return new Fail(404, "角色不存在");
            st.unlockedPoints.add(code + ":" + aiId);
            return true;
        };
    }

    private static Object history(Store st, Role r) {
        return m("records", historyRecords(st, r));
    }

    /** A role's single chat, newest first; a chat not begun yet, its opening remark. */
    private static List<Object> historyRecords(Store st, Role r) {
        List<Object> records = new ArrayList<>();
        List<Exchange> h = st.singleChats.getOrDefault(r.id, List.of());
        for (int i = h.size() - 1; i >= 0; i--) records.add(st.history(r, h.get(i)));
        if (h.isEmpty()) { // a chat not begun yet opens with the role's opening remark
            Store.Exchange opening = new Store.Exchange();
            opening.question = "";
            opening.answer = r.opening;
            opening.time = st.createTime;
            records.add(st.history(r, opening));
        }
        return records;
    }

    /** AIHistoryData of a scene chat, newest first like history(). */
    private static Object sceneHistory(Store st, Store.SceneRoom room) {
        List<Object> records = new ArrayList<>();
        Role r = st.roleById(room.aiId);
        for (int i = room.exchanges.size() - 1; i >= 0; i--) {
            Map<String, Object> h = st.history(r, room.exchanges.get(i));
            h.put("chatId", room.id);
            h.put("chatScene", "scene");
            records.add(h);
        }
        return m("records", records);
    }

    /** Replies offered to what role r said; no model: they name the role and take up its words. */
    private static List<Object> inspire(Role r, String said) {
        String s = said.length() > 12 ? said.substring(0, 12) + "…" : said;
        return l(r.name + "，你说「" + s + "」，是真的吗？", r.name + "，我有点想你了。", r.name + "，给我讲讲你的故事吧。");
    }

    /** What role r said last in a room, else the room's opening text. */
    private static String lastSaid(Store st, int roomId, Role r, String opening) {
        String said = opening;
        for (Line ln : st.roomChats.getOrDefault(roomId, List.of())) if (ln.aiId() == r.id) said = ln.content();
        return said;
    }

    /**
     * The role that the user bound to a story's part (a story role id of Store.storyRoles); when none
     * is named, the role of the AI part whose turn it is to answer. Null if no role plays it.
     */
    private static Role storyRole(Store st, Story t, Long roleId) {
        Map<Long, Store.Binding> chosen = st.storyBindings.getOrDefault(t.id(), Map.of());
        if (roleId != null) {
            Store.Binding b = chosen.get(roleId);
            return b == null || !"AI".equals(b.actorType()) ? null : st.roleById((int) b.actorAiId());
        }
        List<Long> ai = new ArrayList<>();
        for (Map.Entry<Long, Store.Binding> e : chosen.entrySet()) if ("AI".equals(e.getValue().actorType())) ai.add(e.getKey());
        if (ai.isEmpty()) return null;
        ai.sort(null);
        return st.roleById((int) chosen.get(ai.get(st.storyTurns.getOrDefault(t.id(), 0) % ai.size())).actorAiId());
    }

    /** The role whose id was sent (it becomes the current role), or null. */
    private static Role named(Store st, Long id) {
        return id == null || st.roleById(id.intValue()) == null ? null : st.role(id);
    }

    private static Fail noRole() {
        return new Fail(404, "角色不存在");
    }

    private static Fail noRoom() {
        return new Fail(404, "聊天室不存在");
    }

    /** The chat modes' names by mode (1 ordinary, 2 love, 3 immerse), as the mode dialog names them. */
    private static final String[] CHAT_MODE_NAMES = {"普通模式", "恋爱模式", "沉浸模式"};

    /** The voices of content/aiAdConfig/ttsSpeakers by voice type. */
    private static final Map<String, String> VOICE_NAMES = Map.of("VOICE_1", "温柔女声", "VOICE_2", "阳光男声");

    private static int todayChats(Store st) {
        String today = Store.now().substring(0, 10);
        int n = 0;
        for (List<Exchange> h : st.singleChats.values()) {
            for (Exchange e : h) if (e.time.startsWith(today) && !e.question.isEmpty()) n++;
        }
        return n;
    }

    private static Map<String, Object> settings(Store st, Role r) {
        Map<String, Object> d = st.chatSettings.computeIfAbsent(r.id, k -> m("aiRoleId", (long) r.id,
                "voiceType", r.voiceType, "voiceTypeName", VOICE_NAMES.getOrDefault(r.voiceType, "温柔女声"),
                "voiceReplyMode", "MANUAL", "chatMode", 1,
                "chatModeName", "普通模式", "backgroundMusicEnabled", false, "backgroundMusicUrl", st.audio("bgm" + r.id),
                "longMemoryEnabled", true));
        // the role's voice as it is now (a custom role's edit changes it) and the chat bubble worn for
        // it (its own, else the one worn in all chats), whose resourceConfig holds the bubbles' styles
        d.put("voiceType", r.voiceType);
        d.put("voiceTypeName", VOICE_NAMES.getOrDefault(r.voiceType, "温柔女声"));
        String[] bubble = cosmeticOf(st.worn(r.id, "CHAT_BUBBLE"));
        Map<String, Object> worn = bubble == null ? null : cosmetic(st, bubble);
        if (worn != null) worn.put("equipped", true);
        d.put("selectedCosmetics", worn == null ? l() : l(worn));
        return d;
    }

    /** Adds the user's line and a role's answer to a room; MultiChatSendData. */
    private static Object roomSend(Store st, int roomId, Role r, String said) {
        if (said == null || said.isBlank()) return new Fail(400, "消息不能为空");
        List<Line> lines = st.roomChats.computeIfAbsent(roomId, k -> new ArrayList<>());
        lines.add(new Line(st.nextId(), 0, said, Store.now()));
        String answer = st.answer(r, said);
        Line ln = new Line(st.nextId(), r.id, answer, Store.now());
        lines.add(ln);
        return m("messageId", ln.id(), "content", answer, "senderAiId", r.id, "senderName", r.name,
                "senderAvatar", st.img("role" + r.id), "roomId", roomId, "sendTime", ln.time());
    }

    /** The streamed chat answer in the lines ChatRepository.streamChatCompletions reads. */
    private static Object sse(Store st, Call c) {
        Role r = st.role(c.num("aiAdConfigId"));
        Store.SceneRoom room = c.str("chatId") == null ? null : st.sceneRooms.get(c.str("chatId"));
        boolean three = room != null && String.valueOf(c.str("chatScene")).endsWith("3");
        String said = null;
        for (String key : new String[] {"messages", "messageList"}) {
            if (c.json.has(key) && c.json.get(key).isJsonArray()) {
                for (var e : c.json.getAsJsonArray(key)) {
                    var o = e.getAsJsonObject();
                    if (o.has("role") && "user".equals(o.get("role").getAsString()) && o.has("content")) {
                        // in a three-person room (a chatScene ending in 3) a line ends in the marker P0/P1 of the
                        // role that answers, and "继续P<n>" asks the other role to go on: the person's line is the text
                        String line = o.get("content").getAsString();
                        if (three && line.matches("继续P\\d")) continue;
                        said = three ? line.replaceFirst("P\\d$", "") : line;
                    }
                }
            }
        }
        if (room != null && room.replies <= 0) return new Fail(601, "回复次数不足");
        Exchange e = room != null ? st.addSceneExchange(room, r, said == null ? "" : said)
                : st.addExchange(r, said == null ? "" : said, 0);
        StringBuilder b = new StringBuilder();
        b.append("event: chat_record\ndata: ").append(StubServer.GSON.toJson(
                m("recordId", "" + e.id, "chatId", c.str("chatId") == null ? "" + r.id : c.str("chatId")))).append("\n\n");
        String text = e.answer;
        for (int i = 0; i < text.length(); i += 8) {
            String piece = text.substring(i, Math.min(text.length(), i + 8));
            b.append("data: ").append(StubServer.GSON.toJson(
                    m("choices", l(m("index", 0, "delta", m("content", piece)))))).append("\n\n");
        }
        b.append("data: [DONE]\n\n");
        return new Raw(200, "text/event-stream;charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ======================= (4) mine, VIP, coins, tasks, check-in, orders, backpack =======================

    private static void mine(StubServer s, Store st) {
        s.route("POST", "userInfo/detail", c -> m("userId", "" + st.userId, "userNickname", st.nickname,
                "userAvatar", st.avatarUrl, "gender", st.gender));
        s.route("POST", "userInfo/update", c -> {
            String name = c.str("userNickname");
            if (name == null || name.isBlank()) return new Fail(400, "请输入昵称");
            st.nickname = name.trim();
            return true;
        });
        s.route("POST", "content/my/updateAvatar", c -> {
            String url = c.str("avatarUrl");
            if (url == null || url.isBlank()) return new Fail(400, "请上传头像");
            st.avatarUrl = url;
            return st.avatarUrl;
        });
        s.route("POST", "content/my/updateGender", c -> true);
        s.route("POST", "v5/my/profile/edit/options", c -> m("fieldCode", c.str("fieldCode"), "firstEditFree", true,
                "retryRequired", false, "businessCode", "PROFILE_EDIT", "resourceId", "" + st.userId,
                "unlock", m("unlocked", true, "tierCode", "HIGH_VALUE", "operationId", "op-" + uuid(), "options", List.of())));
        s.route("POST", "v5/my/profile/edit/submit", c -> {
            String field = c.str("fieldCode");
            String value = c.str("value");
            if (value == null || value.isBlank()) return new Fail(400, "修改内容不能为空");
            if ("NICKNAME".equals(field)) st.nickname = value.trim();
            else if ("AVATAR".equals(field)) st.avatarUrl = value;
            else return new Fail(400, "不支持修改该资料");
            return m("status", "SUCCEEDED", "firstFree", true, "operationId", "op-" + uuid());
        });
        s.route("POST", "content/coin/balance", c -> st.balance());
        s.route("POST", "content/coin/flow/page", c -> pageOf(st.coinFlows, c.num("pageNum"), c.num("pageSize")));
        s.route("GET", "v5/coin/packages", c -> l(
                coinPackage(st, 1, "60心动币", 6.0, 60, 0), coinPackage(st, 2, "300心动币", 30.0, 300, 30),
                coinPackage(st, 3, "680心动币", 68.0, 680, 100)));
        s.route("GET", "v5/coin/buy-gift/qualification", c -> m("status", "NONE", "buyGiftCoinAmount", 0L));
        // VIP: packages and orders that stay unpaid; never a member
        s.route("POST", "content/aiVip/gradeList", c -> m("grades", l(
                m("duration", 1, "memberType", "DAY", "videoCount", 3, "useVideoCount", 0))));
        s.route("POST", "content/aiVip/add", c -> new Fail(403, "暂不支持开通会员"));
        s.route("POST", "content/member/member-package/list", c -> "giftNewUserV42".equals(c.query.get("packageCode"))
                ? l(giftPackage()) : l(
                memberPackage(1, "月度会员", 30, 30.0, 25.0), memberPackage(2, "季度会员", 90, 90.0, 68.0),
                memberPackage(3, "年度会员", 365, 360.0, 198.0)));
        s.route("POST", "content/member/gift-new-user/purchase-status", c -> m("purchasable", true,
                "purchasedCount", 0L));
        s.route("POST", "content/member/getPaymentMethodV3", c -> { checkoutOrdered = false; return l(
                m("entranceCode", "ALIPAY_APP", "entranceName", "支付宝", "entranceIcon", st.img("pay_alipay"),
                        "sortOrder", 1, "payPlatform", "alipay", "payScene", "native", "selected", true,
                        "title", "支付宝", "accountType", "ALIPAY", "type", "native"),
                m("entranceCode", "WECHAT_APP", "entranceName", "微信支付", "entranceIcon", st.img("pay_wechat"),
                        "sortOrder", 2, "payPlatform", "wechat", "payScene", "native", "selected", false,
                        "title", "微信支付", "accountType", "WECHAT", "type", "native"),
                m("entranceCode", "ALIPAY_QR", "entranceName", "支付宝扫码", "entranceIcon", st.img("pay_alipay_qr"),
                        "sortOrder", 3, "payPlatform", "alipay", "payScene", "qrcode", "selected", false,
                        "title", "支付宝扫码", "accountType", "ALIPAY", "type", "qrcode"),
                m("entranceCode", "WECHAT_H5", "entranceName", "微信H5支付", "entranceIcon", st.img("pay_wechat_h5"),
                        "sortOrder", 4, "payPlatform", "wechat", "payScene", "h5", "selected", false,
                        "title", "微信H5支付", "accountType", "WECHAT", "type", "h5")); });
        s.route("POST", "content/member/subscribe", c -> {
            Map<String, Object> o = order(st, "月度会员", 25.0);
            return m("paymentUrl", st.host + "/pay/" + o.get("orderNo"), "orderNo", o.get("orderNo"));
        });
        s.route("POST", "content/member/initiationOfPaymentsV3", c -> {
            Map<String, Object> o = order(st, "月度会员", 25.0);
            return m("payType", "alipay", "payWay", "native", "orderId", o.get("orderNo"),
                    "data", "stub_order_no=" + o.get("orderNo"), "entranceCode", "ALIPAY_APP", "paymentType", "alipay_app");
        });
        s.route("POST", "content/member/queryPaymentResult", c -> "false");
        // an order of the package sent, paid the way of the entrance sent, with the payload that the
        // app reads for it: the WeChat SDK's JSON, Alipay's order string, or the pay link (QR content
        // or H5 page)
        s.route("POST", "v5/orders/create", c -> {
            boolean coin = "V5_COIN".equals(c.str("purchaseSource"));
            Object[] p = orderPackage(coin, c.num("memberPackageId"));
            if (p == null) return new Fail(404, "套餐不存在");
            String entrance = c.str("entranceCode");
            String type = entrance == null ? null : switch (entrance) {
                case "ALIPAY_APP" -> "alipay_app";
                case "WECHAT_APP" -> "wechat_app";
                case "ALIPAY_QR" -> "alipay_qrcode";
                case "WECHAT_H5" -> "wechat_h5";
                default -> null;
            };
            if (type == null) return new Fail(400, "不支持的支付方式");
            checkoutOrdered = true;
            Map<String, Object> o = order(st, (String) p[0], (Double) p[1]);
            String no = (String) o.get("orderNo");
            String payload = switch (type) {
                case "wechat_app" -> new com.google.gson.Gson().toJson(m("appid", "wx0000000000000000",
                        "partnerid", "1900000109", "prepayid", "wx" + no, "package", "Sign=WXPay",
                        "noncestr", uuid().replace("-", ""), "timestamp", "" + System.currentTimeMillis() / 1000,
                        "sign", "stub-" + no));
                case "alipay_app" -> "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                        + no + "&total_amount=" + String.format("%.2f", (Double) p[1]) + "&sign=stub-" + no;
                default -> st.host + "/pay/" + no;
            };
            return m("businessType", coin ? "COIN" : "MEMBER", "reservationToken", "res-" + uuid(), "orderNo", no,
                    "entranceCode", entrance, "paymentType", type, "paymentPayload", payload);
        });
        s.route("GET", "v5/member/recharge", c -> m(
                "user", m("userId", st.userId, "uid", "" + st.userId, "nickname", st.nickname, "avatarUrl", st.avatarUrl,
                        "identityBadges", List.of()),
                "membership", m("isMember", false, "purchaseActionCode", "BUY", "memberExpiries", List.of()),
                "memberPackages", l(v5Package(st, 1, "月度会员", 30, 25.0, 30.0), v5Package(st, 2, "季度会员", 90, 68.0, 90.0),
                        v5Package(st, 3, "年度会员", 365, 198.0, 360.0)),
                "buyGift", m("status", "NONE", "giftCoinAmount", 0L, "remainingSeconds", 0L, "serverTime", Store.now()),
                "jointMember", m("landingPageUrl", st.host + "/joint", "packages", l(
                        m("packageId", 21L, "packageCode", "JOINT_MONTH", "packageName", "联合月卡", "price", 35.0,
                                "originalPrice", 45.0, "type", 2, "duration", 30, "sort", 1, "description", "立减10元"),
                        m("packageId", 22L, "packageCode", "JOINT_YEAR", "packageName", "联合年卡", "price", 268.0,
                                "originalPrice", 360.0, "type", 2, "duration", 365, "sort", 2))),
                "subscriptionAgreementUrl", st.host + "/subscription", "privacyPolicyUrl", st.host + "/privacy"));
        s.route("POST", "v5/my/member-orders/page", c -> pageOf(st.orders, c.num("pageNum"), c.num("pageSize")));
        // retention: offered when the user leaves a checkout without placing an order in it
        s.route("POST", "v5/retention/eligibility", c -> checkoutOrdered
                ? m("eligible", false, "reasonCode", "NOT_ELIGIBLE")
                : m("eligible", true, "reasonCode", "ELIGIBLE", "retentionInstanceId", st.nextId(),
                        "expiresAt", Store.now()));
        s.route("POST", "v5/retention/close", c -> "ok");
        // an account exists where the stand-in holds its UID
        s.route("POST", "v5/member/joint-account/validate", c -> {
            Long id = c.num("targetUserId");
            return m("targetUserId", id == null ? 0L : id, "exists", id != null && st.accountIds.contains(id));
        });
        // orders stay unpaid, so the first-charge package is always on offer
        s.route("POST", "v5/vest/first-charge/display", c -> m("showEntry", true, "purchased", false,
                "package", m("memberPackageId", 11L, "packageCode", "FIRST_CHARGE", "packageName", "首充礼包",
                        "price", 1.0, "originalPrice", 6.0, "coinAmount", 60, "badgeText", "首充特惠")));
        // tasks
        s.route("POST", "activity/task/daily/list", c -> m("tasks", tasks(st, false)));
        // a report advances the task of the kind reported (and of the id, when one is named)
        Handler report = c -> {
            String type = c.str("taskType");
            Long id = c.num("taskId");
            for (Task t : st.tasks) {
                if (t.type.equals(type) && (id == null || id == t.id)) {
                    if (t.done < t.limit) t.done++;
                    return true;
                }
            }
            return new Fail(404, "任务不存在");
        };
        s.route("POST", "activity/task/report", report);
        s.route("POST", "activity/task/reportByTask", report);
        s.route("POST", "activity/task/claim", c -> {
            Long id = c.num("taskId");
            for (Task t : st.tasks) {
                if (id == null || id != t.id) continue;
                if (!"CLAIMABLE".equals(t.status())) return new Fail(400, "暂无可领取的奖励");
                t.claimed++;
                st.earn(t.reward, "TASK", t.name);
                return m("taskId", t.id, "rewardAmount", t.reward, "doneTimes", t.done, "dailyLimit", t.limit,
                        "status", t.status(), "bizType", "TASK", "rewardBizId", "rw-" + st.nextId(),
                        "balance", (int) st.totalCoin());
            }
            return new Fail(404, "任务不存在");
        });
        // check-in
        s.route("POST", "activity/checkin/info", c -> st.checkInInfo());
        s.route("POST", "activity/checkin/do", c -> {
            int d = st.signDayIndex();
            if (st.signedDays.contains(d)) return new Fail(400, "今日已签到");
            st.signedDays.add(d);
            st.earn(10L * d, "CHECKIN", "签到");
            return checkIn(st, d, false, false);
        });
        s.route("POST", "activity/checkin/double", c -> {
            int d = st.signDayIndex();
            if (!st.signedDays.contains(d) || !st.doubledDays.add(d)) return new Fail(400, "今日不可翻倍");
            st.earn(10L * d, "CHECKIN_DOUBLE", "签到翻倍");
            return checkIn(st, d, true, false);
        });
        // makes up the day sent: a missed day of the period, once today is checked in
        s.route("POST", "activity/checkin/makeup", c -> {
            Long sent = c.num("dayIndex");
            int d = sent == null ? 0 : sent.intValue();
            if (!st.signedDays.contains(st.signDayIndex())) return new Fail(400, "请先完成今日签到");
            if (d < 1 || d >= st.signDayIndex() || !st.signedDays.add(d)) return new Fail(400, "该日期不可补签");
            st.earn(10L * d, "CHECKIN_MAKEUP", "补签");
            return checkIn(st, d, false, true);
        });
        // backpack and cosmetics
        s.route("POST", "v5/cosmetic/catalog", c -> {
            String category = c.str("categoryCode");
            List<Object> items = new ArrayList<>();
            for (String[] k : COSMETICS) if (category == null || category.equals(k[2])) items.add(cosmetic(st, k));
            return m("items", items);
        });
        s.route("POST", "v5/cosmetic/inventory", c -> {
            String category = c.str("categoryCode");
            List<Object> list = new ArrayList<>();
            for (String[] k : COSMETICS) {
                if (st.ownedCosmetics.contains(k[0]) && (category == null || category.equals(k[2]))) {
                    list.add(m("assetId", (long) k[0].hashCode() & 0xffff, "cosmeticCode", k[0], "name", k[1],
                            "categoryCode", k[2], "ownerType", "USER", "ownerId", "" + st.userId,
                            "acquisitionType", "PURCHASE", "grantedAt", st.createTime));
                }
            }
            return list;
        });
        // a purchase buys the item sent: a harem headwear or palace style, or a chat cosmetic
        s.route("POST", "v5/cosmetic/purchase", c -> {
            String code = c.str("cosmeticCode");
            if (code != null && (code.equals("HEAD_JADE") || code.equals("PALACE_MOON"))) {
                if (st.ownedCosmetics.contains(code)) return new Fail(400, "已拥有");
                if (!st.spend(haremPrice(code), "COSMETIC", code)) return new Fail(609, "心动币不足");
                st.ownedCosmetics.add(code);
                return m("cosmeticCode", code, "purchaseNo", "CP" + st.nextId(), "purchaseStatus", "SUCCEEDED",
                        "walletTransactionNo", "WT" + st.nextId(), "owned", true, "equipped", false);
            }
            String[] k = cosmeticOf(code);
            if (k == null) return new Fail(404, "装扮不存在");
            if (st.ownedCosmetics.contains(k[0])) return new Fail(400, "已拥有");
            if (!st.spend(Long.parseLong(k[3]), "COSMETIC", k[1])) return new Fail(520, "心动币不足");
            st.ownedCosmetics.add(k[0]);
            long asset = (long) k[0].hashCode() & 0xffff;
            return m("assetId", asset, "cosmeticCode", k[0], "sourceBizNo", "cp-" + st.nextId(), "replayed", false,
                    "equipped", false, "purchaseNo", "CP" + st.nextId(), "purchaseStatus", "SUCCEEDED",
                    "walletTransactionNo", "WT" + st.nextId(), "owned", true);
        });
        // equip wears the owned item sent in its slot (the free default bubble empties the bubble
        // slot): for the role sent (scope ROLE), else in all chats, where it replaces each role's
        // own choice; unequip empties the slot sent
        s.route("POST", "v5/cosmetic/equip", c -> {
            String code = c.str("cosmeticCode");
            String[] k = cosmeticOf(code);
            String slot = "BUBBLE_DEFAULT".equals(code) ? "CHAT_BUBBLE" : k == null ? null : k[2];
            if (slot == null) return new Fail(404, "装扮不存在");
            if (k != null && !st.ownedCosmetics.contains(code)) return new Fail(400, "尚未拥有该装扮");
            boolean forRole = "ROLE".equals(c.str("scopeType"));
            Role r = forRole ? named(st, c.num("aiId")) : null;
            if (forRole && r == null) return noRole();
            if (forRole) st.roleCosmetics.computeIfAbsent(r.id, x -> new java.util.HashMap<>()).put(slot, code);
            else {
                for (Map<String, String> own : st.roleCosmetics.values()) own.remove(slot);
                if (k == null) st.equippedCosmetics.remove(slot);
                else st.equippedCosmetics.put(slot, code);
            }
            return m("equipped", true, "cosmeticCode", code, "scopeType", forRole ? "ROLE" : "USER",
                    "scopeKey", forRole ? "" + r.id : "" + st.userId, "sourceType", "PURCHASE", "owned", true);
        });
        s.route("POST", "v5/cosmetic/unequip", c -> {
            String slot = c.str("slotCode");
            if (slot == null) return new Fail(400, "请选择要卸下的装扮");
            st.equippedCosmetics.remove(slot);
            return m("equipped", false, "scopeType", "USER", "scopeKey", "" + st.userId, "sourceType", "PURCHASE",
                    "owned", false);
        });
    }

    /** Whether an order was created since the checkout listed its payment methods. */
    private static boolean checkoutOrdered;

    private static final String[][] COSMETICS = {
            {"FRAME_STAR", "星光头像框", "AVATAR_FRAME", "100"},
            {"BUBBLE_PINK", "粉色气泡", "CHAT_BUBBLE", "80", "#A64D79", "#E0457B"}, // a bubble: the role's and the user's colour (white words)
            {"NAMEPLATE_GOLD", "金色铭牌", "NAMEPLATE", "120"},
            {"FRAME_MOON", "月光头像框", "AVATAR_FRAME", "30"}};

    /** The chat cosmetic of a code, null when there is none. */
    private static String[] cosmeticOf(String code) {
        for (String[] k : COSMETICS) if (k[0].equals(code)) return k;
        return null;
    }

    private static Map<String, Object> coinPackage(Store st, long id, String name, double price, long base, long gift) {
        return m("packageId", id, "packageName", name, "packageCode", "COIN_" + id, "originalPrice", price,
                "price", price, "baseCoinAmount", base, "giftCoinAmount", gift, "buyGiftEnabled", false,
                "retainGiftEnabled", false, "description", name, "iconUrl", st.img("coin" + id));
    }

    private static Map<String, Object> memberPackage(int id, String name, int days, double original, double price) {
        return m("id", id, "packageName", name, "duration", days, "originalPrice", original, "price", price,
                "sort", id, "status", 1, "description", name, "productTypeId", 1, "productTypeName", "AI会员",
                "effectiveModules", List.of(), "type", 1, "packageCode", "MEMBER_" + id, "chatQuota", 0,
                "voiceQuota", 0, "giftCoin", 0, "coinAmount", 0, "buttonText", "立即开通",
                "avgDailyPriceText", String.format("%.2f元/天", price / days), "avgDailyPrice", price / days);
    }

    /** The new-user gift: a week of membership with coins, at a first-purchase price. */
    private static Map<String, Object> giftPackage() {
        Map<String, Object> p = memberPackage(31, "新人礼包", 7, 30.0, 6.0);
        p.put("packageCode", "giftNewUserV42");
        p.put("coinAmount", 100);
        return p;
    }

    private static Map<String, Object> v5Package(Store st, long id, String name, int days, double price, double original) {
        return m("packageId", id, "packageCode", "MEMBER_" + id, "packageName", name, "type", 1, "duration", days,
                "price", price, "originalPrice", original, "averageDailyPrice", price / days, "giftCoin", 0L,
                "sort", (int) id, "description", name, "iconUrl", st.img("member" + id));
    }

    /**
     * The name and price of the package that an order names: a coin package (v5/coin/packages) for a
     * coin purchase, else a member package (v5/member/recharge, the new-user gift); the first-charge
     * package either way; null when there is none of that id.
     */
    private static Object[] orderPackage(boolean coin, Long id) {
        if (id == null) return null;
        Object[][] packages = coin
                ? new Object[][] {{1L, "60心动币", 6.0}, {2L, "300心动币", 30.0}, {3L, "680心动币", 68.0}, {11L, "首充礼包", 1.0}}
                : new Object[][] {{1L, "月度会员", 25.0}, {2L, "季度会员", 68.0}, {3L, "年度会员", 198.0}, {11L, "首充礼包", 1.0},
                        {21L, "联合月卡", 35.0}, {22L, "联合年卡", 268.0}, {31L, "新人礼包", 6.0}};
        for (Object[] p : packages) if (p[0].equals(id)) return new Object[] {p[1], p[2]};
        return null;
    }

    /** One page (pageNum from 1, pageSize rows) of [all], in the shape of the paged answers. */
    private static Map<String, Object> pageOf(List<?> all, Long pageNum, Long pageSize) {
        int size = pageSize == null || pageSize < 1 ? 20 : pageSize.intValue();
        int current = pageNum == null || pageNum < 1 ? 1 : pageNum.intValue();
        int from = Math.min(all.size(), (current - 1) * size);
        return m("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "size", size,
                "current", current, "total", all.size(), "pages", (all.size() + size - 1) / size);
    }

    /** An order that stays unpaid (V5MemberOrderItemData, status 0). */
    private static Map<String, Object> order(Store st, String name, double amount) {
        Map<String, Object> o = m("orderNo", "ORD" + st.nextId(), "packageName", name, "amount", amount,
                "status", 0, "statusName", "待支付", "orderTime", Store.now(), "refundStatus", 0,
                "refundStatusName", "无", "refundAmount", 0.0);
        st.orders.add(0, o);
        return o;
    }

    /** The one-off tasks (a role of one's own, an invited friend) are the novice list, the rest the daily one. */
    private static List<Object> tasks(Store st, boolean novice) {
        List<Object> list = new ArrayList<>();
        for (Task t : st.tasks) {
            if (novice == ("CUSTOM_ROLE".equals(t.type) || "INVITE_FRIEND".equals(t.type))) list.add(st.task(t));
        }
        return list;
    }

    /** A referral task that is done by a submission: in review once one was sent, with it as its latest. */
    private static Map<String, Object> submitted(Store st, String code, long reward) {
        Map<String, Object> latest = st.referralSubmissions.get(code);
        return m("taskCode", code, "taskStatus", latest == null ? "NOT_STARTED" : latest.get("submissionStatus"),
                "rewardCoinAmount", reward, "latestSubmission", latest);
    }

    private static Map<String, Object> checkIn(Store st, int day, boolean doubled, boolean makeup) {
        return m("dayIndex", day, "rewardAmount", 10 * day, "doubled", doubled, "makeup", makeup,
                "rewardBizId", "ck-" + st.nextId(), "memberBackfillAmount", 0, "balance", (int) st.totalCoin());
    }

    private static Map<String, Object> cosmetic(Store st, String[] k) {
        String code = k[0];
        boolean owned = st.ownedCosmetics.contains(code);
        return m("cosmeticCode", code, "name", k[1], "iconUrl", st.img(code.toLowerCase()), "categoryCode", k[2],
                "slotCode", k[2], "priceType", "COIN", "priceCoin", Long.parseLong(k[3]), "memberAccessPolicy", "NONE",
                "isDefault", false, "status", 1, "sortOrder", 0, "owned", owned, "equipped", code.equals(st.equippedCosmetics.get(k[2])),
                "usable", owned, "resourceConfig", m("aiPreviewImageUrl", st.img(code.toLowerCase() + "_ai"),
                        "userPreviewImageUrl", st.img(code.toLowerCase() + "_user"),
                        "aiMessageBubble", k.length > 4 ? m("backgroundColor", k[4]) : null,
                        "userMessageBubble", k.length > 5 ? m("backgroundColor", k[5]) : null));
    }

    // ======================= (5) harem, games, adventure, moments, messages, seed plan, the rest ===

    private static void rest(StubServer s, Store st) {
        // messages tab
        s.route("POST", "content/message/list", c -> {
            List<Object> records = new ArrayList<>();
            for (Role r : st.roles) {
                List<Exchange> h = st.singleChats.get(r.id);
                if (h == null || h.isEmpty()) continue;
                Exchange e = h.get(h.size() - 1);
                records.add(m("aiId", r.id, "aiName", r.name, "avatar", st.img("role" + r.id), "isCustomRole", r.custom,
                        "chatScene", "single", "chatId", "" + r.id, "intimacyValue", r.intimacy, "hasUnread", false,
                        "lastMessage", m("recordId", (int) e.id, "senderType", "AI", "text", e.answer, "sendTime", e.time)));
            }
            return m("pageNum", 1, "pageSize", 20, "total", records.size(), "records", records,
                    "hasMomentUnread", st.momentUnread);
        });
        s.route("POST", "ai/chat/single/unlockedRoles", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) if (st.unlocked("AI_V5_CHAT_WITH_CHARACTER", r.id)) list.add(st.aiDetails(r));
            return list;
        });
        s.route("POST", "content/aiAdConfig/intimacy/list", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) list.add(st.aiDetails(r));
            return list;
        });
        // moments (v5)
        s.route("POST", "v5/moments/feed", c -> {
            st.momentUnread = false;
            List<Object> list = new ArrayList<>();
            for (Moment mo : st.moments) list.add(st.momentItem(mo));
            return pageOf(list, c.num("pageNum"), c.num("pageSize"));
        });
        s.route("GET", "v5/moments/invitations", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) {
                list.add(m("aiId", r.id, "aiName", r.name, "avatar", st.img("role" + r.id),
                        "invited", st.invitedRoles.contains(r.id)));
            }
            return m("records", list);
        });
        s.route("GET", "v5/moments/invitations/{aiId}/status", c -> {
            Long id = parse(c.param(0));
            return id != null && st.invitedRoles.contains(id.intValue());
        });
        s.route("POST", "v5/moments/invitations", c -> {
            st.invitedRoles.add(st.role(c.num("aiId")).id);
            st.momentUnread = true;
            return true;
        });
        s.route("POST", "v5/moments/posts", c -> {
            String text = c.str("content");
            if (text == null) return new Fail(400, "动态内容不能为空");
            st.moments.add(0, new Moment(st.nextId(), 0, text, c.str("imageUrl")));
            return true;
        });
        s.route("POST", "v5/moments/posts/{postId}", c -> {
            Moment mo = moment(st, c.param(0));
            return mo != null && mo.aiId == 0 && st.moments.remove(mo);
        });
        s.route("POST", "v5/moments/posts/{postId}/image/unlock", c -> {
            Moment mo = moment(st, c.param(0));
            if (mo != null) mo.imageUnlocked = true;
            return mo != null;
        });
        s.route("POST", "v5/moments/posts/{postId}/like", c -> {
            Moment mo = moment(st, c.param(0));
            if (mo != null) mo.liked = true;
            return mo != null;
        });
        s.route("POST", "v5/moments/posts/{postId}/unlike", c -> {
            Moment mo = moment(st, c.param(0));
            if (mo != null) mo.liked = false;
            return mo != null;
        });
        s.route("GET", "v5/moments/posts/{postId}/comments", c -> {
            Moment mo = moment(st, c.param(0));
            List<Object> list = mo == null ? List.of() : new ArrayList<>(mo.comments);
            return m("records", list, "hasMore", false);
        });
        s.route("POST", "v5/moments/posts/{postId}/comments", c -> {
            Moment mo = moment(st, c.param(0));
            if (mo == null) return new Fail(404, "动态不存在");
            String text = c.str("content");
            if (text == null || text.isBlank()) return new Fail(400, "评论内容不能为空");
            Long parentId = c.num("parentId");
            Map<String, Object> parent = null;
            for (Map<String, Object> o : mo.comments) if (parentId != null && o.get("id").equals(parentId)) parent = o;
            if (parentId != null && parent == null) return new Fail(404, "评论不存在");
            long id = st.nextId();
            mo.comments.add(m("id", id, "nickname", st.nickname, "avatarUrl", st.avatarUrl, "content", text,
                    "publishTime", Store.now(), "parentId", parentId, "replyToName", parent == null ? null : parent.get("nickname")));
            Role r = st.roleById(mo.aiId);
            if (r != null) {
                mo.comments.add(m("id", st.nextId(), "nickname", r.name, "avatarUrl", st.img("role" + r.id),
                        "content", st.answer(r, text), "publishTime", Store.now(), "parentId", id, "replyToName", st.nickname));
            }
            return true;
        });
        // role pages: moments, album, identity, dress change
        s.route("POST", "content/moments/get", c -> {
            Role r = st.role(c.num("aiId"));
            List<Object> list = new ArrayList<>();
            for (Moment mo : st.moments) if (mo.aiId == r.id) list.add(st.roleMoment(mo));
            boolean u = st.unlocked("AI_V5_MOMENTS_INVITE_AI", r.id);
            return m("unlockStatus", st.unlock("AI_V5_MOMENTS_INVITE_AI", u), "moments", list, "unlocked", u,
                    "invited", st.invitedRoles.contains(r.id));
        });
        s.route("POST", "content/moments/unlock", unlockPoint(st, "AI_V5_MOMENTS_INVITE_AI"));
        Handler album = c -> {
            Role r = st.role(c.num("aiId"));
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                boolean u = st.unlocked("AI_V5_PRIVATE_ALBUM", r.id * 10 + i);
                list.add(m("id", r.id * 10 + i, "imageUrl", st.img("album" + r.id + "_" + i), "sortWeight", i,
                        "needAd", u ? 0 : 1, "unlockStatus", st.unlock("AI_V5_PRIVATE_ALBUM", u), "unlocked", u));
            }
            return list;
        };
        s.route("POST", "v5/privateAlbum/list", album);
        Handler albumUnlock = c -> {
            st.unlockedPoints.add("AI_V5_PRIVATE_ALBUM:" + c.num("albumId"));
            return true;
        };
        s.route("POST", "v5/privateAlbum/unlock", albumUnlock);
        s.route("POST", "content/privateAlbum/unlock", albumUnlock);
        s.route("POST", "content/dressChange/unlock", unlockPoint(st, "AI_V5_DRESS_CHANGE"));
        s.route("POST", "v5/dressChange/unlock", unlockPoint(st, "AI_V5_DRESS_CHANGE"));
        s.route("POST", "content/dressChange/get", c -> {
            Role r = st.role(c.num("aiId"));
            boolean u = st.unlocked("AI_V5_DRESS_CHANGE", r.id);
            // no outfit background until one is saved
            return m("unlockStatus", st.unlock("AI_DRESS_CHANGE", u), "dressBgUrl", st.dresses.get(r.id),
                    "description", r.name);
        });
        Handler dressSave = c -> {
            Role r = named(st, c.num("aiId"));
            String bg = c.str("bgUrl");
            if (r == null) return noRole();
            if (bg == null || bg.isBlank()) return new Fail(400, "请选择服装");
            st.dresses.put(r.id, bg);
            return true;
        };
        s.route("POST", "content/dressChange/save", dressSave);
        s.route("POST", "v5/dressChange/save", dressSave);
        Handler identity = c -> {
            Role r = named(st, c.num("aiId"));
            if (r == null) return new Fail(404, "角色不存在");
            boolean u = st.unlocked("AI_V5_PERSONA_SETTING", r.id);
            String[] saved = st.identities.getOrDefault(r.id, new String[] {"宝贝", r.intro, "恋人"});
            return m("aiId", r.id, "exclusiveName", saved[0], "bgPersona", saved[1], "bgPersonaUnlocked", u,
                    "bgPersonaUnlockStatus", st.unlock("AI_V5_PERSONA_SETTING", u), "roleRelation", saved[2],
                    "roleRelationUnlocked", u, "roleRelationUnlockStatus", st.unlock("AI_V5_PERSONA_SETTING", u));
        };
        s.route("POST", "content/identity/get", identity);
        s.route("POST", "content/identity/save", c -> {
            Object shown = identity.handle(c);
            String name = c.str("exclusiveName");
            if (!(shown instanceof Map)) return shown;
            if (name == null || name.isBlank()) return new Fail(400, "专属称呼不能为空");
            Map<?, ?> now = (Map<?, ?>) shown;
            // the persona and the relation change only once unlocked
            String persona = Boolean.TRUE.equals(now.get("bgPersonaUnlocked")) ? c.str("bgPersona") : null;
            String relation = Boolean.TRUE.equals(now.get("roleRelationUnlocked")) ? c.str("roleRelation") : null;
            st.identities.put((Integer) now.get("aiId"), new String[] {name,
                    persona != null ? persona : (String) now.get("bgPersona"), relation != null ? relation : (String) now.get("roleRelation")});
            return identity.handle(c);
        });
        s.route("POST", "content/identity/unlockBgPersona", c -> {
            unlockPoint(st, "AI_V5_PERSONA_SETTING").handle(c);
            return identity.handle(c);
        });
        s.route("POST", "content/identity/unlockRoleRelation", c -> {
            unlockPoint(st, "AI_V5_PERSONA_SETTING").handle(c);
            return identity.handle(c);
        });
        // rankings
        s.route("POST", "content/aiAdConfig/ranking", c -> {
            Long aiId = c.num("aiId");
            Role r = aiId == null ? null : st.roleById(aiId.intValue());
            if (r == null) return new Fail(404, "角色不存在");
            st.currentRoleId = r.id;
            return m("topList", l(m("rankNo", 1, "userId", st.userId, "nickName", st.nickname,
                    "intimacyValue", "" + r.intimacy, "exclusiveCallName", st.callNames.get(r.id))),
                    "myRankNo", "1", "myIntimacyValue", "" + r.intimacy, "nickName", st.nickname);
        });
        s.route("POST", "content/aiRanking/detail", c -> {
            Long aiId = c.num("aiId");
            Role r = aiId == null ? null : st.roleById(aiId.intValue());
            if (r == null) return new Fail(404, "角色不存在");
            return m("rankNo", 1, "userId", st.userId, "nickName", st.nickname, "intimacyValue", r.intimacy,
                    "exclusiveCallName", st.callNames.get(r.id));
        });
        s.route("POST", "content/aiAdConfig/celebrityHall", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) {
                Map<String, Object> d = st.aiDetails(r);
                // a card's two unlock ads are recorded with its unlock (the first is counted on the device)
                boolean open = st.hallUnlocked.contains(r.id);
                d.put("adsNum", open ? 2 : 0);
                if (open) d.put("unlocked", true);
                list.add(d);
            }
            return m("records", list, "total", list.size(), "size", 20, "current", 1, "orders", List.of(), "pages", 1);
        });
        // harem
        s.route("POST", "content/harem/checkJoin", c -> {
            Role r = st.role(c.num("aiId"));
            int used = haremCount(st);
            return m("alreadyJoined", r.inHarem, "needExpand", used >= st.haremSlots, "occupiedCount", used, "totalSlots", st.haremSlots,
                    "joinUnlockStatus", st.unlock("AI_V5_HAREM_ENTER_PALACE_UNLOCK", true),
                    "expandUnlockStatus", st.unlock("AI_V5_HAREM_EXPAND_UNLOCK", false));
        });
        s.route("POST", "ai/harem/join", c -> {
            Role r = named(st, c.num("aiId"));
            if (r == null) return new Fail(404, "角色不存在");
            if (!r.inHarem && haremCount(st) >= st.haremSlots) return new Fail(400, "宫殿已满，请先扩建");
            r.inHarem = true;
            return true;
        });
        s.route("GET", "ai/harem/overview", c -> harem(st));
        s.route("POST", "ai/harem/expand", c -> {
            st.haremSlots++;
            return harem(st);
        });
        s.route("POST", "ai/harem/coldPalace", c -> {
            st.role(c.num("aiId")).inHarem = false;
            return "ok";
        });
        s.route("POST", "ai/harem/bath", c -> {
            Role r = st.role(c.num("aiRoleId"));
            return m("aiRoleId", (long) r.id, "gender", r.gender, "imageUrl", st.img("bath" + r.id),
                    "roleAlbumImage", false, "needWipe", true);
        });
        s.route("POST", "content/harem/sleepList", c -> {
            List<Object> list = new ArrayList<>();
            int slot = 1;
            for (Role r : st.roles) {
                if (r.inHarem) {
                    list.add(m("slotIndex", slot++, "aiId", r.id, "aiName", r.name, "avatar", st.img("role" + r.id),
                            "sleepUnlockStatus", st.unlock("HAREM_PILLOW_TALK_UNLOCK", st.unlocked("HAREM_PILLOW_TALK_UNLOCK", r.id))));
                }
            }
            return list;
        });
        s.route("POST", "ai/harem/sleepUnlock", c -> {
            Role r = st.role(c.num("aiId"));
            return m("id", "" + st.nextId(), "content", "（" + r.name + "轻声说）今晚的月色真美。", "matched", true,
                    "slotIndex", 1, "aiName", r.name, "bigImage", st.img("role" + r.id + "_big"),
                    "avatar", st.img("role" + r.id), "ttsSupported", false);
        });
        s.route("POST", "content/harem/dungeonStatus", c -> m("enabled", true));
        s.route("POST", "content/harem/dungeonConfig", c -> m("startTime", "00:00", "endTime", "23:59",
                "notEnabledPopupText", "副本暂未开放", "popupImageUrl", st.img("dungeon_popup"),
                "enabledBannerText", "限时副本开放中", "storyId", (long) st.dungeonStoryId));
        // the lists as the role sent wears them
        s.route("POST", "ai/harem/headwear/list", c -> {
            Role r = named(st, c.num("aiId"));
            return r == null ? noRole() : l(haremCosmetic(st, r, 1L, "HEAD_GOLD", "金步摇"), haremCosmetic(st, r, 2L, "HEAD_JADE", "玉簪"));
        });
        s.route("POST", "ai/harem/palace/list", c -> {
            Role r = named(st, c.num("aiId"));
            return r == null ? noRole() : l(haremCosmetic(st, r, 3L, "PALACE_SPRING", "春华宫"), haremCosmetic(st, r, 4L, "PALACE_MOON", "揽月宫"));
        });
        // puts the item sent, a free default or one bought, on the role of the palace sent
        s.route("POST", "ai/harem/cosmetic/equip", c -> {
            String code = c.str("cosmeticCode");
            boolean free = "HEAD_GOLD".equals(code) || "PALACE_SPRING".equals(code);
            if (!free && !"HEAD_JADE".equals(code) && !"PALACE_MOON".equals(code)) return new Fail(404, "装扮不存在");
            if (!free && !st.ownedCosmetics.contains(code)) return new Fail(400, "尚未拥有该装扮");
            Long palaceId = c.num("palaceId");
            Role r = palaceId == null ? null : haremRoleAt(st, palaceId.intValue());
            if (r == null) return new Fail(404, "宫殿无人入住");
            st.haremWorn.computeIfAbsent(r.id, x -> new java.util.HashMap<>()).put(code.startsWith("HEAD") ? "HEAD" : "PALACE", code);
            return m("equipped", true, "cosmeticCode", code,
                "scopeType", "AI", "scopeKey", "" + r.id, "sourceType", "DEFAULT", "owned", true);
        });
        // a scene's line is its template with the role's name put in (the app renders it); the
        // stand-in has no model, so the rendered text it is sent is the line
        List<String> scriptScenes = List.of("OPENING", "GUESS_WINE", "SLEEP", "PHOTO", "BATH");
        s.route("POST", "content/aiScript/generate", c -> {
            Role r = named(st, c.num("aid"));
            String text = c.str("text");
            if (r == null) return new Fail(404, "角色不存在");
            if (!scriptScenes.contains(c.str("sceneType")) || text == null || text.isBlank()) return new Fail(400, "话术场景无效");
            return m("content", text);
        });
        s.route("POST", "content/aiScript/list", c -> l(
                m("id", 1L, "sceneName", "开场", "sceneType", "OPENING", "iconKey", "opening",
                        "promptTemplate", "{{角色名}}倚在宫门边，笑着迎你：“可算把你盼来了。”",
                        "fallbackText", "欢迎来到你的宫殿。", "sort", 1),
                m("id", 2L, "sceneName", "沐浴", "sceneType", "BATH", "iconKey", "bath",
                        "promptTemplate", "水汽氤氲，{{角色名}}轻声唤你过来。", "fallbackText", "水汽氤氲。", "sort", 2),
                m("id", 3L, "sceneName", "就寝", "sceneType", "SLEEP", "iconKey", "sleep",
                        "promptTemplate", "夜深了，{{角色名}}替你掖好被角。", "fallbackText", "夜深了。", "sort", 3),
                m("id", 4L, "sceneName", "猜拳拼酒", "sceneType", "GUESS_WINE", "iconKey", "guess_wine",
                        "promptTemplate", "{{角色名}}举杯轻晃：“敢不敢和我猜拳拼酒？”", "fallbackText", "来拼酒吧。", "sort", 4),
                m("id", 5L, "sceneName", "合影", "sceneType", "PHOTO", "iconKey", "photo",
                        "promptTemplate", "{{角色名}}理了理衣襟：“御园景致正好，留个影吧。”", "fallbackText", "一起合影吧。", "sort", 5)));
        // guess-wine game: the loser of a round is punished (PUNISH_USER after a LOSE, PUNISH_AI
        // after a WIN) with the option the player picks; each option has its line
        List<Object> userPunishes = l(m("id", 1L, "punishName", "罚酒一杯", "punishType", "PUNISH_USER", "iconKey", "drink"),
                m("id", 2L, "punishName", "蒙眼", "punishType", "PUNISH_USER", "iconKey", "blindfold"));
        List<Object> aiPunishes = l(m("id", 3L, "punishName", "罚酒一杯", "punishType", "PUNISH_AI", "iconKey", "drink"),
                m("id", 4L, "punishName", "搜身", "punishType", "PUNISH_AI", "iconKey", "search"));
        List<Object> punishes = new ArrayList<>(userPunishes);
        punishes.addAll(aiPunishes);
        Map<Long, String> punishLines = Map.of(1L, "愿赌服输，这杯你得喝了！", 2L, "蒙上眼睛，猜猜我在哪儿？",
                3L, "愿赌服输，我干了！", 4L, "好吧，你搜吧，可不许乱来。");
        int[] score = new int[3];
        String[] lastResult = {null};
        String[] gameNo = {null};
        Role[] gameRole = {null};
        s.route("POST", "content/harem/guessWine/entry", c -> {
            Role r = named(st, c.num("aiId"));
            if (r == null) return new Fail(404, "角色不存在");
            return m("aiId", (long) r.id, "roleName", r.name, "operationId", "op-" + uuid(), "resourceId", (long) r.id,
                    "punishList", punishes);
        });
        s.route("POST", "content/harem/guessWine/start", c -> {
            gameRole[0] = named(st, c.num("aiId"));
            if (gameRole[0] == null) return new Fail(404, "角色不存在");
            score[0] = score[1] = score[2] = 0;
            lastResult[0] = null;
            gameNo[0] = "GW" + st.nextId();
            return m("gameNo", gameNo[0], "node", "ROUND_START", "roundNo", 1, "score", m("win", 0, "lose", 0, "draw", 0),
                    "line", "来，我们猜拳，输的人喝酒！", "fallback", false);
        });
        s.route("POST", "content/harem/guessWine/play", c -> {
            List<String> moves = List.of("ROCK", "SCISSORS", "PAPER");
            int move = moves.indexOf(c.str("move"));
            if (gameNo[0] == null || !gameNo[0].equals(c.str("gameNo"))) return new Fail(404, "对局不存在");
            if (move < 0) return new Fail(400, "出招无效");
            // the role's hand is drawn at random; each move beats the next one in moves
            int round = score[0] + score[1] + score[2];
            int aiMove = java.util.concurrent.ThreadLocalRandom.current().nextInt(3);
            int outcome = aiMove == move ? 2 : aiMove == (move + 1) % 3 ? 0 : 1;
            String result = new String[] {"WIN", "LOSE", "DRAW"}[outcome];
            score[outcome]++;
            lastResult[0] = result;
            return m("result", result, "playerMove", moves.get(move), "aiMove", moves.get(aiMove),
                    "roundNo", round + 1, "score", m("win", score[0], "lose", score[1], "draw", score[2]),
                    "line", "WIN".equals(result) ? "算你厉害！" : "LOSE".equals(result) ? "哈哈，你输了！" : "平局，再来！",
                    "fallback", false, "punishOptions",
                    "LOSE".equals(result) ? userPunishes : "WIN".equals(result) ? aiPunishes : List.of());
        });
        s.route("POST", "content/harem/guessWine/finish", c -> m("gameNo", gameNo[0],
                "score", m("win", score[0], "lose", score[1], "draw", score[2]), "monologue", "今天玩得真开心。", "fallback", false));
        s.route("POST", "content/harem/guessWine/abandon", c -> "ok");
        s.route("POST", "content/harem/guessWine/punish", c -> {
            if (gameNo[0] == null || !gameNo[0].equals(c.str("gameNo"))) return new Fail(404, "对局不存在");
            // the loser's options only: the player's after a LOSE, the role's after a WIN
            List<Object> options = "LOSE".equals(lastResult[0]) ? userPunishes : "WIN".equals(lastResult[0]) ? aiPunishes : List.of();
            for (Object o : options) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = (Map<String, Object>) o;
                if (p.get("id").equals(c.num("punishId"))) {
                    Map<String, Object> answer = new java.util.LinkedHashMap<>(p);
                    answer.put("punishId", answer.remove("id"));
                    answer.put("line", punishLines.get(c.num("punishId")));
                    answer.put("fallback", false);
                    return answer;
                }
            }
            return new Fail(400, "惩罚项无效");
        });
        // the stand-in has no model: the role answers the line sent in its voice
        s.route("POST", "content/harem/guessWine/chat", c -> {
            if (gameNo[0] == null || !gameNo[0].equals(c.str("gameNo"))) return new Fail(404, "对局不存在");
            return m("reply", st.answer(gameRole[0], c.str("content")), "fallback", false);
        });
        // photos together
        s.route("GET", "ai/photo-together/roles", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : st.roles) list.add(m("aiRoleId", r.id, "name", r.name, "imageUrl", st.img("role" + r.id + "_big")));
            return list;
        });
        s.route("GET", "ai/photo-together/templates", c -> {
            String type = c.query.getOrDefault("templateType", "DUO");
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add(m("id", (long) i, "templateType", type, "imageUrl", st.img("template_" + type + i),
                        "sortWeight", i, "isFree", i == 1, "unlocked", i == 1, "generationUnlockRequired", false));
            }
            return list;
        });
        s.route("POST", "ai/photo-together/upload", c -> m("imageUrl", upload(st, c)));
        s.route("POST", "ai/photo-together/generate", c -> m("requestId", "req-" + st.nextId(),
                "imageUrl", st.img("photo" + st.nextId())));
        // uploads
        s.route("POST", "content/upload/image", c -> upload(st, c));
        s.route("POST", "content/upload/image/check", c -> true);
        s.route("POST", "content/referral/task/upload/credential", c -> st.uploadCredential(".jpg"));
        // feedback, gifts
        s.route("POST", "system/submitUserFeedback", c -> {
            for (Task t : st.tasks) if ("FEEDBACK".equals(t.type) && t.done < t.limit) t.done++;
            return true;
        });
        s.route("GET", "giftConfig/list", c -> m(
                "gift", l(gift(st, "1", "2", "玫瑰", 10), gift(st, "2", "2", "蛋糕", 20)),
                "punishM", l(gift(st, "3", "3", "俯卧撑", 0)), "punishF", l(gift(st, "4", "3", "唱歌", 0))));
        s.route("POST", "content/aiAdConfig/ttsSpeakers", c -> l(
                m("id", 1L, "scene", "温柔", "speakerName", "温柔女声", "voiceType", "VOICE_1", "language", "普通话"),
                m("id", 2L, "scene", "阳光", "speakerName", "阳光男声", "voiceType", "VOICE_2", "language", "普通话")));
        s.route("POST", "content/aiAdConfig/ttsSpeaker/playDemo", c -> m("audioBase64",
                Base64.getEncoder().encodeToString(StubServer.wav()), "contentType", "audio/wav"));
        // custom roles
        s.route("GET", "content/customRole/isFirstCreateV5", c -> customRoles(st).isEmpty());
        s.route("POST", "content/customRole/createPermission", c -> m("needUnlock", false,
                "unlockStatus", st.unlock("AI_V5_CUSTOM_ROLE_CREATE", true)));
        s.route("POST", "content/customRole/list", c -> {
            List<Object> list = new ArrayList<>();
            for (Role r : customRoles(st)) list.add(customRole(st, r));
            return list;
        });
        s.route("POST", "content/customRole/create", c -> {
            Fail missing = roleFieldsMissing(c);
            return missing != null ? missing : customRole(st, newCustomRole(st, c));
        });
        s.route("POST", "content/customRole/createV5", c -> {
            Fail missing = roleFieldsMissing(c);
            if (missing != null) return missing;
            Role r = newCustomRole(st, c);
            return m("id", (long) r.id, "roleName", r.name, "gender", r.gender, "bgImgUrl", st.roleBg(r),
                    "roleSettingBrief", r.intro, "openingLine", r.opening, "voiceType", r.voiceType, "status", 1);
        });
        s.route("POST", "content/customRole/updateV5", c -> {
            Long id = c.num("roleId");
            Role r = id == null ? null : st.roleById(id.intValue());
            if (r == null || !r.custom) return new Fail(404, "角色不存在");
            Fail missing = roleFieldsMissing(c);
            if (missing != null) return missing;
            editRole(r, c);
            return customRole(st, r);
        });
        s.route("GET", "content/customRole/detailV5/{roleId}", c -> {
            Long id = parse(c.param(0));
            Role r = id == null ? null : st.roleById(id.intValue());
            if (r == null) return new Fail(404, "角色不存在");
            return m("id", "" + r.id, "roleName", r.name, "gender", "" + r.gender, "bgImgUrl", st.roleBg(r),
                    "roleSetting", r.intro, "openingLine", r.opening, "voiceType", r.voiceType);
        });
        s.route("POST", "content/customRole/deleteV5/{roleId}", c -> {
            Long id = parse(c.param(0));
            st.roles.removeIf(r -> r.custom && id != null && r.id == id);
            return "ok";
        });
        s.route("POST", "content/customRole/clearMemoryV5/{roleId}", c -> {
            Long id = parse(c.param(0));
            if (id != null) st.singleChats.remove(id.intValue());
            return "ok";
        });
        s.route("POST", "content/customRole/unlock", c -> true);
        // sign-in extras: classroom, lucky wheel, red rain, invites, adventure
        s.route("POST", "activity/classroom/category/list", c -> l(m("id", 1L, "name", "恋爱技巧", "sortWeight", 1),
                m("id", 2L, "name", "聊天话术", "sortWeight", 2)));
        // videos 1-3 are of the first category, 4-5 of the second
        s.route("POST", "activity/classroom/video/list", c -> {
            Long category = c.num("categoryId");
            List<Object> list = new ArrayList<>();
            for (long i = 1; i <= 5; i++) {
                long of = i <= 3 ? 1L : 2L;
                if (category != null && category != of) continue;
                list.add(m("id", i, "categoryId", of, "title", "第" + i + "课", "description", "课堂视频" + i,
                        "coverUrl", st.img("class" + i), "orientation", 1, "viewCountShow", 100, "sortWeight", (int) i));
            }
            return list;
        });
        s.route("POST", "activity/classroom/video/detail", c -> {
            Long id = c.num("id");
            if (id == null || id < 1 || id > 5) return new Fail(404, "视频不存在");
            return m("id", id, "categoryId", id <= 3 ? 1L : 2L, "title", "第" + id + "课", "description", "课堂视频" + id,
                    "coverUrl", st.img("class" + id), "videoUrl", st.host + "/video/class" + id + ".mp4",
                    "orientation", 1, "viewCountShow", 100);
        });
        List<Object> prizes = l(m("id", 1, "coinAmount", 10, "displayText", "10心动币", "rate", 0.5),
                m("id", 2, "coinAmount", 20, "displayText", "20心动币", "rate", 0.3),
                m("id", 3, "coinAmount", 50, "displayText", "50心动币", "rate", 0.2));
        int[] wheelUsed = new int[1];
        /** Prizes drawn and not yet claimed, by draw number. */
        Map<String, Map<String, Object>> pendingDraws = new java.util.LinkedHashMap<>();
        // the member wheels stay locked: the user is never a member
        s.route("POST", "content/config/cache/luckyWheel/wheel", c -> m("pools", l(m("wheelCode", "NORMAL",
                "requiredMemberLevel", "NONE", "dailyLimit", 3, "configVersion", 1, "unlocked", true, "prizes", prizes),
                m("wheelCode", "DIAMOND", "requiredMemberLevel", "DIAMOND", "dailyLimit", 3, "configVersion", 1,
                        "unlocked", false, "prizes", prizes),
                m("wheelCode", "SKY", "requiredMemberLevel", "SKY", "dailyLimit", 3, "configVersion", 1,
                        "unlocked", false, "prizes", prizes))));
        s.route("POST", "content/config/cache/luckyWheel/rule", c -> m("wheelDescs", m("NORMAL", "每天可转3次",
                "DIAMOND", "钻石会员专享", "SKY", "至尊会员专享"), "adventureDesc", "和TA一起去冒险，领取心动币。",
                "inviteDesc", "邀请好友一起来玩。"));
        s.route("GET", "content/luckyWheel/status", c -> {
            String no = pendingDraws.isEmpty() ? null : pendingDraws.keySet().iterator().next();
            Map<String, Object> p = no == null ? Map.of() : pendingDraws.get(no);
            return m("hasUnclaimedReward", no != null,
                "pools", l(m("wheelCode", "NORMAL", "hasUnclaimedReward", no != null,
                        "pendingDrawNo", no, "pendingPrizeNo", p.get("id"), "pendingPrizeCoin", p.get("coinAmount"),
                        "pendingPrizeDisplayText", p.get("displayText"),
                        "dailyLimit", 3, "usedTimes", wheelUsed[0],
                        "remainingTimes", 3 - wheelUsed[0], "dailyLimitReached", wheelUsed[0] >= 3)));
        });
        // the prize is drawn by the rates of the wheel sent; only the normal wheel is open to a non-member
        s.route("POST", "content/luckyWheel/draw", c -> {
            if (!"NORMAL".equals(c.str("wheelCode"))) return new Fail(400, "开通会员后可使用该转盘");
            if (wheelUsed[0] >= 3) return new Fail(400, "今日次数已用完");
            wheelUsed[0]++;
            double roll = java.util.concurrent.ThreadLocalRandom.current().nextDouble();
            @SuppressWarnings("unchecked")
            Map<String, Object> prize = (Map<String, Object>) prizes.get(prizes.size() - 1);
            for (Object o : prizes) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = (Map<String, Object>) o;
                roll -= ((Number) p.get("rate")).doubleValue();
                if (roll < 0) {
                    prize = p;
                    break;
                }
            }
            String no = "WD" + st.nextId();
            pendingDraws.put(no, prize);
            return m("drawNo", no, "pendingClaim", true, "prizeNo", prize.get("id"), "prizeDisplayText", prize.get("displayText"),
                    "prizeCoin", prize.get("coinAmount"), "totalCoin", prize.get("coinAmount"), "doubled", false,
                    "coinBalance", (int) st.totalCoin(), "remainingTimes", 3 - wheelUsed[0], "configVersion", 1);
        });
        // pays the prize of the draw sent, doubled where the claim sends the operation of a completed double unlock
        s.route("POST", "content/luckyWheel/claim", c -> {
            String no = c.str("drawNo");
            Map<String, Object> prize = no == null ? null : pendingDraws.remove(no);
            if (prize == null) return m("drawNo", no, "doubled", false, "totalCoin", 0, "alreadyClaimed", true, "balance", st.balance());
            boolean doubled = st.useGrant(c.str("operationId"), "LUCKY_WHEEL_DOUBLE_UNLOCK");
            int coins = ((Number) prize.get("coinAmount")).intValue() * (doubled ? 2 : 1);
            st.earn(coins, "LUCKY_WHEEL", "幸运转盘");
            return m("drawNo", no, "doubled", doubled, "totalCoin", coins, "alreadyClaimed", false, "balance", st.balance());
        });
        List<Object> combos = l(m("min", 0, "max", 10, "rewardCoin", 5), m("min", 11, "max", 30, "rewardCoin", 15),
                m("min", 31, "max", 999, "rewardCoin", 30));
        int[] rainUsed = new int[1];
        s.route("POST", "content/config/cache/luckyWheel/redRain", c -> m("durationSec", 10, "dailyLimit", 3, "comboRules", combos));
        s.route("GET", "content/redRain/status", c -> m("remainingTimes", 3 - rainUsed[0], "durationSec", 10, "comboRules", combos));
        s.route("POST", "content/redRain/start", c -> {
            if (rainUsed[0] >= 3) return new Fail(400, "今日次数已用完");
            rainUsed[0]++;
            return m("rainNo", "RR" + st.nextId(), "durationSec", 10, "startTime", Store.now(), "remainingTimes", 3 - rainUsed[0]);
        });
        // the reward of the combo sent by the combo rules, doubled where the settle sends the operation
        // of a completed double unlock (the double's ad)
        s.route("POST", "content/redRain/settle", c -> {
            Long sent = c.num("comboCount");
            int combo = sent == null ? 0 : sent.intValue();
            int reward = 0;
            for (Object o : combos) {
                @SuppressWarnings("unchecked")
                Map<String, Object> rule = (Map<String, Object>) o;
                if (combo >= (int) rule.get("min") && combo <= (int) rule.get("max")) reward = (int) rule.get("rewardCoin");
            }
            boolean doubled = st.useGrant(c.str("operationId"), "RED_RAIN_DOUBLE_UNLOCK");
            if (doubled) reward *= 2;
            st.earn(reward, "RED_RAIN", "红包雨");
            return m("rainNo", c.str("rainNo"), "comboCount", combo, "doubled", doubled, "rewardCoin", reward,
                    "alreadySettled", false, "balance", st.balance());
        });
        // one friend has signed up with the user's code: the first tier (one friend) is reached, the second (three) not
        List<Object> friends = l(m("userId", 20101L, "nickname", "小鹿", "avatar", st.img("friend1"), "bindTime", st.createTime));
        int[][] tiers = {{1, 1, 100}, {2, 3, 500}};
        Set<Integer> claimedTiers = new HashSet<>();
        s.route("GET", "content/invite/relation", c -> m("bound", st.inviterCode != null, "inviter", st.inviterCode == null
                ? null : m("userId", Long.parseLong(st.inviterCode.substring(2))), "invitedCount", friends.size(), "friends", friends));
        s.route("GET", "content/invite/activity", c -> {
            List<Object> list = new ArrayList<>();
            int earned = 0;
            for (int[] t : tiers) {
                boolean claimed = claimedTiers.contains(t[0]);
                if (claimed) earned += t[2];
                list.add(m("tierId", t[0], "needCount", t[1], "rewardCoin", t[2],
                        "status", claimed ? "CLAIMED" : friends.size() >= t[1] ? "CLAIMABLE" : "LOCKED"));
            }
            return m("invitedCount", friends.size(), "earnedCoin", earned, "tiers", list, "friends", friends,
                    "inviteDesc", "邀请好友下载并登录即可获得奖励。");
        });
        s.route("GET", "content/invite/sharePanel", c -> m("inviteCode", Store.inviteCode(st.userId), "landingUrl",
                st.host + "/invite/" + Store.inviteCode(st.userId), "posterSlogan", "和我一起来心动吧", "codeValidDays", 30));
        s.route("GET", "content/invite/friends", c -> m("invitedCount", friends.size(), "friends", friends));
        s.route("POST", "content/invite/claimTier", c -> {
            Long id = c.num("tierId");
            for (int[] t : tiers) {
                if (id == null || id != t[0]) continue;
                if (friends.size() < t[1]) return new Fail(400, "邀请人数未达到");
                if (!claimedTiers.add(t[0])) return new Fail(400, "奖励已领取");
                st.earn(t[2], "INVITE", "邀请奖励");
                return m("tierId", t[0], "rewardCoin", t[2], "alreadyClaimed", false, "balance", st.balance());
            }
            return new Fail(404, "奖励档位不存在");
        });
        List<Map<String, Object>> adventure = new ArrayList<>(java.util.Collections.singletonList(null));
        s.route("GET", "content/adventure/status", c -> m("aiLimit", 1, "aiRequired", true, "friendLimit", 0,
                "friendRequired", false, "friendBonus", 0, "stages", l(m("durationHours", 1, "rewardCoin", 10),
                        m("durationHours", 4, "rewardCoin", 50)), "gender", 0, "current", adventure.get(0)));
        s.route("POST", "content/adventure/start", c -> {
            Role r = null;
            com.google.gson.JsonElement partners = c.json.get("partners");
            if (partners != null && partners.isJsonArray()) {
                for (com.google.gson.JsonElement p : partners.getAsJsonArray()) {
                    com.google.gson.JsonObject o = p.getAsJsonObject();
                    if (r == null && o.has("type") && "ai".equals(o.get("type").getAsString()) && o.has("id")) {
                        r = named(st, o.get("id").getAsLong());
                    }
                }
            }
            if (r == null) return new Fail(400, "请先选择冒险伙伴");
            String no = "AV" + st.nextId();
            List<Object> stages = l(m("durationHours", 1, "rewardCoin", 10, "availableAt", Store.now(), "status", "CLAIMABLE", "totalCoin", 10),
                    m("durationHours", 4, "rewardCoin", 50, "availableAt",
                            java.time.LocalDateTime.now().plusHours(4).format(Store.TIME), "status", "LOCKED", "totalCoin", 60));
            adventure.set(0, m("adventureNo", no, "status", 1, "claimable", true,
                    "partners", l(m("type", "ai", "id", r.id, "name", r.name, "avatar", st.img("role" + r.id))),
                    "durationHours", 1, "rewardCoin", 10, "totalCoin", 10, "stages", stages, "startTime", Store.now(),
                    "endTime", Store.now(), "remainingSec", 0));
            return m("adventureNo", no, "durationHours", 1, "stages", stages, "startTime", Store.now(),
                    "endTime", Store.now(), "remainingSec", 0, "claimable", true);
        });
        s.route("POST", "content/adventure/claim", c -> {
            if (adventure.get(0) == null) return new Fail(400, "没有进行中的冒险");
            String no = (String) adventure.get(0).get("adventureNo");
            if (!no.equals(c.str("adventureNo"))) return new Fail(404, "冒险不存在");
            adventure.set(0, null);
            // a claim that sends the operation of a completed double unlock (the double's ad) is doubled
            boolean doubled = st.useGrant(c.str("operationId"), "ADVENTURE_DOUBLE_UNLOCK");
            st.earn(doubled ? 20 : 10, "ADVENTURE", "心动冒险");
            return m("adventureNo", no, "durationHours", 1, "alreadyClaimed", false, "baseRewardCoin", 10,
                    "friendBonusCoin", 0, "rewardCoin", doubled ? 20 : 10, "doubled", doubled, "balance", st.balance());
        });
        // referral tasks (CPA)
        s.route("GET", "content/referral/config", c -> m("configVersion", "1", "appDownloadUrl", st.host + "/download",
                "taskOne", m("requiredAdCount", 3, "rewardCoinAmount", 100L),
                "taskLinks", m("task2", m("douyinUrl", st.host + "/douyin", "xiaohongshuUrl", st.host + "/xhs")),
                "newUserGift", m("maleCharacterId", 104L, "femaleCharacterId", 101L, "defaultCharacterId", 101L),
                "giftTriggerPolicy", m("frictionTriggerEnabled", false, "maxFrictionTriggerCount", 0)));
        int[] referralAds = new int[1];
        StubServer.Handler referralState = c -> m("tasks", l(
                m("taskCode", "WATCH_AD", "taskStatus", referralAds[0] > 3 ? "CLAIMED" : referralAds[0] == 3 ? "PENDING_CLAIM"
                        : "IN_PROGRESS", "requiredAdCount", 3, "completedAdCount", Math.min(referralAds[0], 3), "rewardCoinAmount", 100L),
                submitted(st, "FOLLOW_OFFICIAL", 100L), submitted(st, "RECOMMEND_COMMENT", 100L),
                submitted(st, "ORIGINAL_NOTE", 200L)),
                "configVersion", "1", "hasNewClaimableTask", referralAds[0] == 3, "allTasksCompleted", false);
        s.route("POST", "content/referral/popup/open", referralState);
        s.route("POST", "content/referral/task/initialize", referralState);
        s.route("GET", "content/referral/task/state", referralState);
        // the task page reads the referral tasks from the novice list first
        s.route("POST", "activity/task/novice/list", c -> m("tasks", tasks(st, true), "referralTasks", referralState.handle(c)));
        s.route("POST", "content/referral/task/ad-completion", c -> {
            if (referralAds[0] < 3) referralAds[0]++;
            return referralState.handle(c);
        });
        // a submission is kept as its task's latest; the stand-in has no reviewers, so it stays in review
        s.route("POST", "content/referral/task/submission", c -> {
            String code = c.str("taskCode");
            if (!List.of("FOLLOW_OFFICIAL", "RECOMMEND_COMMENT", "ORIGINAL_NOTE").contains(code)) return new Fail(400, "任务不存在");
            List<String> urls = new ArrayList<>();
            com.google.gson.JsonElement sent = c.json.get("evidenceImageUrls");
            if (sent != null && sent.isJsonArray()) for (com.google.gson.JsonElement u : sent.getAsJsonArray()) urls.add(u.getAsString());
            long id = st.nextId();
            st.referralSubmissions.put(code, m("submissionId", id, "submissionStatus", "PENDING_REVIEW", "evidenceImageUrls", urls,
                    "evidenceImagePreviewUrls", urls, "contentUrl", c.str("contentUrl"), "shareContent", c.str("shareContent"),
                    "selectedTierCode", c.str("selectedTierCode"), "submittedAt", Store.now()));
            return m("submissionId", id, "taskStatus", "PENDING_REVIEW");
        });
        s.route("POST", "content/referral/task/claim", c -> {
            if (referralAds[0] != 3) return new Fail(400, referralAds[0] < 3 ? "任务尚未完成" : "奖励已领取");
            referralAds[0] = 4;
            st.earn(100, "REFERRAL", "新手任务");
            return m("taskCode", "WATCH_AD", "taskStatus", "CLAIMED",
                    "grantedRewards", l(m("rewardType", "COIN", "amount", 100L)));
        });
        s.route("POST", "content/referral/gift-popup/trigger", c -> m("shouldShow", false, "frictionTriggerCount", 0,
                "frictionTriggerLimit", 0));
        // seed plan: one note a day; the stand-in has no reviewers, so a note passes review at once
        // and waits to be claimed (buttonStatus 3), then the day's limit is reached (4)
        long[] seedClaimable = new long[1];
        int[] seedSubmitted = new int[1];
        int[] seedRewarded = new int[1];
        s.route("POST", "activity/seed/home", c -> m("copyCategories", l(m("categoryName", "推荐文案", "items",
                        l(m("id", 1L, "categoryName", "推荐文案", "content", "这个App里的TA太懂我了！", "sortWeight", 1),
                                m("id", 2L, "categoryName", "推荐文案", "content", "每天睡前都想和TA聊两句。", "sortWeight", 2)))),
                "posters", l(m("id", 1L, "name", "海报一", "imageUrl", st.img("poster1"), "sortWeight", 1)),
                "dailySubmitLimit", 1, "submitCount", seedSubmitted[0], "remainSubmit", 1 - seedSubmitted[0],
                "hasPendingReview", false, "canSubmit", seedSubmitted[0] < 1,
                "buttonStatus", seedClaimable[0] != 0 ? 3 : seedSubmitted[0] >= 1 ? 4 : 1,
                "claimableSubmissionId", seedClaimable[0] != 0 ? seedClaimable[0] : null,
                "rewardedNoteCount", seedRewarded[0], "rewardedCoinTotal", 100L * seedRewarded[0]));
        s.route("POST", "activity/seed/submission", c -> {
            if (seedSubmitted[0] >= 1) return new Fail(400, "今日已达提交上限");
            seedSubmitted[0]++;
            seedClaimable[0] = st.nextId();
            return m("submissionId", seedClaimable[0], "submissionStatus", "PENDING_REVIEW", "remainSubmit", 0);
        });
        s.route("POST", "activity/seed/submission/mine", c -> m("dailySubmitLimit", 1, "submitCount", seedSubmitted[0],
                "remainSubmit", 1 - seedSubmitted[0], "hasPendingReview", false, "canSubmit", seedSubmitted[0] < 1,
                "claimableSubmissionId", seedClaimable[0] != 0 ? seedClaimable[0] : null));
        s.route("POST", "activity/seed/claim", c -> {
            if (seedClaimable[0] == 0) return new Fail(400, "笔记审核中，暂不可领取");
            long id = seedClaimable[0];
            seedClaimable[0] = 0;
            seedRewarded[0]++;
            st.earn(100, "SEED_PLAN", "种草计划");
            return m("submissionId", id, "noteStatus", "REWARDED",
                    "grantedRewards", l(m("rewardType", "COIN", "amount", 100L, "displayName", "100心动币")));
        });
    }


    /** Binds a story's parts as sent: the user and roles (in the dungeon, roles of the harem only); the story's room is then the user's. */
    private static Object storyBind(Store st, Call c, boolean dungeon) {
        Long storyId = c.num("storyId");
        if (dungeon && (storyId == null || storyId != st.dungeonStoryId)) return new Fail(404, "副本不存在");
        Story story = storyById(st, storyId);
        if (story == null) return new Fail(404, "故事不存在");
        com.google.gson.JsonElement sent = c.json.get("bindings");
        Map<Long, Store.Binding> chosen = new java.util.HashMap<>();
        boolean user = false;
        for (com.google.gson.JsonElement e : sent == null || !sent.isJsonArray() ? new com.google.gson.JsonArray() : sent.getAsJsonArray()) {
            com.google.gson.JsonObject b = e.getAsJsonObject();
            long part = b.get("storyRoleId").getAsLong();
            long actor = b.get("actorAiId").getAsLong();
            String type = b.get("actorType").getAsString();
            int index = (int) (part - storyId * 10);
            if (index < 0 || index > story.roleIds().size()) return new Fail(400, "剧情角色不存在");
            Role r = st.roleById((int) actor);
            if ("USER".equals(type)) {
                user = true;
                chosen.put(part, new Store.Binding(type, 0, st.nickname)); // the app puts in the user's id
            } else if (r != null && (r.inHarem || !dungeon)) {
                chosen.put(part, new Store.Binding(type, actor, r.name));
            } else {
                return new Fail(400, dungeon ? "只能选择后宫中的角色" : "角色不存在");
            }
        }
        if (chosen.size() < 2) return new Fail(400, "至少选择2个角色");
        if (!user) return new Fail(400, "未选择用户自己");
        st.storyBindings.put(story.id(), chosen);
        return true;
    }

    private static Moment moment(Store st, String id) {
        Long n = parse(id);
        for (Moment mo : st.moments) if (n != null && mo.id == n) return mo;
        return null;
    }

    private static int haremCount(Store st) {
        int n = 0;
        for (Role r : st.roles) if (r.inHarem) n++;
        return n;
    }

    private static Map<String, Object> harem(Store st) {
        List<Object> slots = new ArrayList<>();
        int slot = 1;
        for (Role r : st.roles) {
            if (!r.inHarem) continue;
            slots.add(m("slotIndex", slot, "palaceId", slot, "aiId", r.id, "aiName", r.name, "avatar", st.img("role" + r.id),
                    "occupied", true, "palaceStyleId", 3L, "palaceStyleName", "春华宫",
                    "palaceBackgroundUrl", st.img("palace" + slot), "intimacyValue", r.intimacy));
            slot++;
        }
        for (; slot <= st.haremSlots; slot++) slots.add(m("slotIndex", slot, "palaceId", slot, "occupied", false));
        return m("occupiedCount", haremCount(st), "totalSlots", st.haremSlots, "slots", slots,
                "expandUnlockStatus", st.unlock("AI_V5_HAREM_EXPAND_UNLOCK", false));
    }

    /** A headwear costs 30 coins, a palace style 300. */
    private static long haremPrice(String code) {
        return code.startsWith("PALACE") ? 300L : 30L;
    }

    /** The role in a palace: the palaces are the harem's slots, filled in the order of harem(). */
    private static Role haremRoleAt(Store st, int palaceId) {
        int slot = 1;
        for (Role r : st.roles) {
            if (r.inHarem && slot++ == palaceId) return r;
        }
        return null;
    }

    /** The odd ids are the free defaults, owned from the start; the even ones cost coins. */
    private static Map<String, Object> haremCosmetic(Store st, Role r, long id, String code, String name) {
        boolean free = id % 2 == 1;
        boolean owned = free || st.ownedCosmetics.contains(code);
        return m("cosmeticId", id, "cosmeticCode", code, "name", name, "iconUrl", st.img(code.toLowerCase()),
                "priceType", free ? "FREE" : "COIN", "priceCoin", free ? 0L : haremPrice(code), "defaultItem", free, "owned", owned,
                "equipped", code.equals(st.haremWorn.getOrDefault(r.id, Map.of()).get(code.startsWith("HEAD") ? "HEAD" : "PALACE")),
                "usable", owned, "canPurchase", !owned);
    }

    private static Map<String, Object> gift(Store st, String id, String type, String name, int ads) {
        return m("id", id, "configType", type, "giftName", name, "giftIcon", st.img("gift" + id), "adCount", "" + ads,
                "intimacyValue", "10", "sortWeight", id, "effectUrl", st.img("gift" + id + "_effect"),
                "soundUrl", st.audio("gift" + id));
    }

    private static List<Role> customRoles(Store st) {
        List<Role> list = new ArrayList<>();
        for (Role r : st.roles) if (r.custom) list.add(r);
        return list;
    }

    /** A role of the user's own, as the creation form sent it (name, gender, setting, opening line, image). */
    private static Role newCustomRole(Store st, Call c) {
        int id = 901;
        for (Role r : customRoles(st)) id = Math.max(id, r.id + 1);
        Role r = new Role(id, "", 2, 20, "165cm", "", "", List.of("专属"));
        editRole(r, c);
        r.custom = true;
        st.roles.add(r);
        for (Task t : st.tasks) if ("CUSTOM_ROLE".equals(t.type) && t.done < t.limit) t.done++;
        return r;
    }

    private static Fail roleFieldsMissing(Call c) {
        if (c.str("roleName") == null || c.str("roleName").isBlank()) return new Fail(400, "请输入角色名称");
        if (c.str("roleSetting") == null || c.str("roleSetting").isBlank()) return new Fail(400, "请输入角色设定");
        if (c.str("openingLine") == null || c.str("openingLine").isBlank()) return new Fail(400, "请输入开场白");
        String voice = c.str("voiceType");
        if (voice != null && !voice.isBlank() && !VOICE_NAMES.containsKey(voice)) return new Fail(404, "音色不存在");
        return null;
    }

    private static void editRole(Role r, Call c) {
        r.name = c.str("roleName").trim();
        r.intro = c.str("roleSetting").trim();
        r.opening = c.str("openingLine").trim();
        if (c.num("gender") != null) r.gender = c.num("gender").intValue();
        if (c.str("bgImgUrl") != null && !c.str("bgImgUrl").isBlank()) r.bgImg = c.str("bgImgUrl");
        if (c.str("voiceType") != null && !c.str("voiceType").isBlank()) r.voiceType = c.str("voiceType"); // none sent: kept
    }

    private static Map<String, Object> customRole(Store st, Role r) {
        return m("id", "" + r.id, "roleName", r.name, "gender", "" + r.gender, "bgImgUrl", st.roleBg(r),
                "roleSettingBrief", r.intro, "openingLine", r.opening, "voiceType", r.voiceType, "status", "1");
    }

    /** A Retrofit multipart upload (readable): kept and served back under /img/. */
    private static String upload(Store st, Call c) {
        Map<String, StubServer.Part> parts = StubServer.multipart(c.headers.getFirst("Content-Type"), c.body);
        StubServer.Part file = parts.isEmpty() ? null : parts.values().iterator().next();
        if (file == null) return st.img("upload" + st.nextId());
        String name = "u" + st.nextId() + (file.filename() != null && file.filename().endsWith(".png") ? ".png" : ".jpg");
        st.keep(name, file.data(), file.type());
        return st.lastUpload;
    }
}
