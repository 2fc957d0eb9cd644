/*
 * Part of the stand-in for the app's back end (see BackEnd): the jobs behind
 * /app/RequestInterface/send/taskid/<TASK>, the contract and banner pages, and the state kept in
 * memory. JSON keys are the field names of the app's entity classes.
 */
package com.vallafen.y7w.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BackEndTasks {
    private static final long YEAR = 365L * 24 * 60 * 60 * 1000;
    private static final int PAGE_SIZE = 10;

    /** An uploaded file: its content type and bytes. */
    static class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    // The data file's shapes (backend-data.json)
    static class Data {
        int serviceRate;
        String defaultAvatar;
        List<Part> furniture;
        List<Part> labels;
        List<Agent> agents;
        List<User> users;
        List<Banner> banners;
        List<Listing> listings;
        List<Comment> comments;
    }

    static class Part {
        String id;
        String name;
        String image;
    }

    static class Agent {
        String userId;
        String nickname;
        String mobile;
        String fieldService;
        int dealNumber;
        String userExplain;
        String avatar;
    }

    static class User {
        String userId;
        String mobile;
        String password;
        String nickname;
        String avatar;
        String avatarUrl;
    }

    static class Banner {
        String image;
        String title;
        String text;
    }

    static class Listing {
        String housingId;
        String housingName;
        String cellName;
        String address;
        String region;
        String section;
        String metroLine;
        String metroStation;
        double latitude;
        double longitude;
        String rentalType;
        int price;
        int bedroomsNum;
        int parlourNum;
        int toiletNum;
        int acreage;
        String floor;
        String orientation;
        String grade;
        String payRentType;
        String furnitureId;
        String labelId;
        List<String> images;
        String ECAId;
        String housingSourceType;
        String conduitCompanyName;
        String agentMobile;
        String state;
        String createTime;
    }

    static class Comment {
        String ECAId;
        String userId;
        String housingId;
        int score;
        String commentType;
        String commentContent;
        String createTime;
        long time;
    }

    static class Booking {
        String appointmentId;
        String userId;
        String housingId;
        String ECAId;
        String userName;
        String userPhone;
        String sex;
        long time;
    }

    static class Contract {
        int contractId;
        String contractNumber;
        String payType;
        String userId;
        String housingId;
        String ECAID;
        String realName;
        String documentType;
        String certificateNumber;
        List<String> photos = new ArrayList<>();
        Map<String, String> contacts = new LinkedHashMap<>();
        long createTime;
        long endTime;
    }

    private static final String[] CONTACT_KEYS = {"serviceUnit", "unitAddress", "witness", "witnessTel",
            "emergencyContactName", "emergencyContactRelationship", "emergencyContactTel"};
    private static final String[] CONTACT_NAMES = {"工作单位", "单位地址", "证明人", "证明人电话",
            "紧急联系人", "与紧急联系人关系", "紧急联系人电话"};

    private final String baseUrl;
    private final Data data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<String>> favourites = new HashMap<>();
    private final Map<String, double[]> points = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final List<Contract> contracts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int nextUserId;
    private int nextUploadId = 1;

    BackEndTasks(String baseUrl) {
        this.baseUrl = baseUrl;
        InputStream in = BackEndTasks.class.getResourceAsStream("backend-data.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        int maxId = 0;
        for (User u : data.users) {
            u.avatarUrl = image(u.avatar);
            users.add(u);
            maxId = Math.max(maxId, Integer.parseInt(u.userId));
        }
        nextUserId = maxId + 1;
        for (Comment c : data.comments) {
            c.time = parseTime(c.createTime);
            comments.add(c);
        }
    }

    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    synchronized Upload upload(String id) {
        return uploads.get(id);
    }

    synchronized String answer(String task, Map<String, String> p, Map<String, Upload> files) {
        Map<String, Object> answer;
        switch (task) {
            case "UV007": answer = sendCode(p); break;
            case "UN002": answer = register(p); break;
            case "UQ001": answer = login(p); break;
            case "UQ032": answer = resetPassword(p); break;
            case "UQ030": answer = userInfo(p); break;
            case "UU008": answer = updateUser(p, files); break;
            case "UQ012": answer = banners(); break;
            case "UQ003": answer = nearby(p); break;
            case "UQ005": answer = search(p); break;
            case "UQ006": answer = filters(p); break;
            case "UQ009": answer = suggestions(p); break;
            case "UQ004": answer = details(p); break;
            case "UN015": answer = addFavourite(p); break;
            case "UD015": answer = removeFavourites(p); break;
            case "UQ015": answer = ok(favouriteList(p.get("userid"))); break;
            case "UN013": answer = book(p); break;
            case "UQ013": answer = bookingList(p); break;
            case "UQ014": answer = agents(p); break;
            case "UQ017": answer = agentDetails(p); break;
            case "UQ018": answer = commentList(p); break;
            case "UN018": answer = comment(p); break;
            case "UN010": answer = sign(p, files); break;
            case "UQ022": answer = serviceCharge(p); break;
            case "UQ010": answer = contractList(p); break;
            case "UQ011": answer = order(p); break;
            default: answer = refuse("未知的接口 " + task);
        }
        return gson.toJson(answer);
    }

    // ---- account ----

    private Map<String, Object> sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!has(mobile)) {
            return refuse("请输入手机号");
        }
        User user = userByMobile(mobile);
        if ("1".equals(p.get("type")) && user != null) {
            return refuse("该手机号已注册");
        }
        if ("2".equals(p.get("type")) && user == null) {
            return refuse("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[back end] verification code for " + mobile + ": " + code);
        return ok(null);
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (userByMobile(mobile) != null) {
            return refuse("该手机号已注册");
        }
        if (!has(p.get("verificationCode")) || !p.get("verificationCode").equals(codes.get(mobile))) {
            return refuse("验证码错误");
        }
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.mobile = mobile;
        user.password = p.get("password");
        users.add(user);
        return ok(registerInfo(user));
    }

    private Map<String, Object> login(Map<String, String> p) {
        User user = userByMobile(p.get("mobile"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return refuse("手机号或密码错误");
        }
        return ok(registerInfo(user));
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        String mobile = p.get("mobile");
        User user = userByMobile(mobile);
        if (user == null) {
            return refuse("该手机号未注册");
        }
        if (!has(p.get("verificationCode")) || !p.get("verificationCode").equals(codes.get(mobile))) {
            return refuse("验证码错误");
        }
        user.password = p.get("password");
        return ok(registerInfo(user));
    }

    private Map<String, Object> userInfo(Map<String, String> p) {
        User user = userById(p.get("userid"));
        return user == null ? refuse("用户不存在") : ok(registerInfo(user));
    }

    private Map<String, Object> updateUser(Map<String, String> p, Map<String, Upload> files) {
        User user = userById(p.get("userid"));
        if (user == null) {
            return refuse("用户不存在");
        }
        if (has(p.get("nickname"))) {
            user.nickname = p.get("nickname");
        }
        if (files.get("avatarUrl") != null) {
            user.avatarUrl = store(files.get("avatarUrl"));
        }
        return ok(registerInfo(user));
    }

    private Map<String, Object> registerInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.userId);
        info.put("nickname", user.nickname);
        info.put("avatarUrl", user.avatarUrl);
        return info;
    }

    // ---- home, lists, search ----

    private Map<String, Object> banners() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < data.banners.size(); i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bannerImgUrl", image(data.banners.get(i).image));
            b.put("bannerLink", baseUrl + "/banner/" + (i + 1));
            list.add(b);
        }
        return ok(list);
    }

    private Map<String, Object> nearby(Map<String, String> p) {
        double[] point = devicePoint(p);
        List<Listing> found = new ArrayList<>();
        for (Listing l : data.listings) {
            if (!has(p.get("housingState")) || p.get("housingState").equals(l.state)) {
                found.add(l);
            }
        }
        sortByDistance(found, point);
        int page = has(p.get("page")) ? Integer.parseInt(p.get("page")) : 0;
        List<Object> list = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
            Map<String, Object> json = listingJson(found.get(i), point);
            json.put("housingCount", String.valueOf(found.size()));
            list.add(json);
        }
        return ok(list);
    }

    private Map<String, Object> search(Map<String, String> p) {
        double[] point = devicePoint(p);
        List<Listing> found = new ArrayList<>();
        for (Listing l : data.listings) {
            if (has(p.get("keyword")) && !(l.housingName.contains(p.get("keyword")) || l.address.contains(p.get("keyword")))) {
                continue;
            }
            if (has(p.get("rentalType")) && !p.get("rentalType").equals(l.rentalType)) {
                continue;
            }
            if (!priceMatches(p.get("price"), l.price)) {
                continue;
            }
            String bedrooms = p.get("bedroomsNum");
            if (has(bedrooms) && !("4".equals(bedrooms) ? l.bedroomsNum >= 4 : Integer.parseInt(bedrooms) == l.bedroomsNum)) {
                continue;
            }
            if (has(p.get("region")) && !p.get("region").equals(l.region)
                    || has(p.get("section")) && !p.get("section").equals(l.section)
                    || has(p.get("metroLine")) && !p.get("metroLine").equals(l.metroLine)
                    || has(p.get("metroStation")) && !p.get("metroStation").equals(l.metroStation)) {
                continue;
            }
            found.add(l);
        }
        sortByDistance(found, point);
        if ("1".equals(p.get("sort"))) {
            found.sort(Comparator.comparingInt(l -> l.price));
        } else if ("2".equals(p.get("sort"))) {
            found.sort(Comparator.comparingInt((Listing l) -> l.price).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (Listing l : found) {
            list.add(listingJson(l, point));
        }
        return ok(list);
    }

    /** The rent menu's labels: 不限, 1500元以下, 1500元-2500元, ..., 8000元以上. */
    private static boolean priceMatches(String label, int price) {
        if (!has(label) || "不限".equals(label)) {
            return true;
        }
        Matcher m = Pattern.compile("(\\d+)元-(\\d+)元").matcher(label);
        if (m.matches()) {
            return price >= Integer.parseInt(m.group(1)) && price <= Integer.parseInt(m.group(2));
        }
        m = Pattern.compile("(\\d+)元以下").matcher(label);
        if (m.matches()) {
            return price < Integer.parseInt(m.group(1));
        }
        m = Pattern.compile("(\\d+)元以上").matcher(label);
        if (m.matches()) {
            return price >= Integer.parseInt(m.group(1));
        }
        return false;
    }

    /**
     * Without parentId: 生活圈 (region → section) and 地铁 (line → station) as FilterInfo / ER / San;
     * with parentId (1, 生活圈): the regions and their sections as EcaFilterInfo / DD.
     */
    private Map<String, Object> filters(Map<String, String> p) {
        Map<String, List<String>> regions = new LinkedHashMap<>();
        // lines in the order of their numbers: 1号线, 2号线, ...
        Map<String, List<String>> lines = new TreeMap<>(Comparator.comparingInt((String line) -> Integer.parseInt(line.replaceAll("\\D", ""))));
        for (Listing l : data.listings) {
            addOnce(regions.computeIfAbsent(l.region, k -> new ArrayList<>()), l.section);
            addOnce(lines.computeIfAbsent(l.metroLine, k -> new ArrayList<>()), l.metroStation);
        }
        if (has(p.get("parentId"))) {
            return ok(tree(regions, "dd"));
        }
        List<Object> list = new ArrayList<>();
        list.add(node("生活圈", "er", tree(regions, "san")));
        list.add(node("地铁", "er", tree(lines, "san")));
        return ok(list);
    }

    private static List<Object> tree(Map<String, List<String>> tree, String childKey) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : tree.entrySet()) {
            List<Object> children = new ArrayList<>();
            for (String name : e.getValue()) {
                children.add(node(name, null, null));
            }
            list.add(node(e.getKey(), childKey, children));
        }
        return list;
    }

    private static Map<String, Object> node(String name, String childKey, List<Object> children) {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("regionName", name);
        if (childKey != null) {
            node.put(childKey, children);
        }
        return node;
    }

    private Map<String, Object> suggestions(Map<String, String> p) {
        String keyword = p.get("keyword");
        List<Object> list = new ArrayList<>();
        if (has(keyword)) {
            for (Listing l : data.listings) {
                if (l.housingName.contains(keyword) || l.address.contains(keyword)) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("housingName", l.housingName);
                    s.put("address", l.address);
                    list.add(s);
                }
            }
        }
        return ok(list);
    }

    private Map<String, Object> details(Map<String, String> p) {
        Listing listing = listing(p.get("housingId"));
        if (listing == null) {
            return refuse("房源不存在");
        }
        double[] point = point(p);
        Map<String, Object> info = listingJson(listing, point);
        List<String> favs = favourites.get(p.get("userid"));
        info.put("isCollection", favs != null && favs.contains(listing.housingId) ? "1" : "0");
        List<Listing> similar = new ArrayList<>();
        for (Listing l : data.listings) {
            if (l != listing && l.region.equals(listing.region)) {
                similar.add(l);
            }
        }
        sortByDistance(similar, point);
        List<Object> list = new ArrayList<>();
        for (Listing l : similar) {
            list.add(listingJson(l, point));
        }
        info.put("similarHousing", list);
        return ok(info);
    }

    // ---- favourites, bookings ----

    private Map<String, Object> addFavourite(Map<String, String> p) {
        if (userById(p.get("userid")) == null) {
            return refuse("请先登录");
        }
        Listing listing = listing(p.get("housingId"));
        if (listing == null) {
            return refuse("房源不存在");
        }
        List<String> favs = favourites.computeIfAbsent(p.get("userid"), k -> new ArrayList<>());
        if (!favs.contains(listing.housingId)) {
            favs.add(0, listing.housingId);
        }
        return ok(null);
    }

    private Map<String, Object> removeFavourites(Map<String, String> p) {
        if (userById(p.get("userid")) == null) {
            return refuse("请先登录");
        }
        List<String> favs = favourites.get(p.get("userid"));
        if (favs != null && has(p.get("housingId"))) {
            for (String id : p.get("housingId").split(",")) {
                favs.remove(id.trim());
            }
        }
        return ok(favouriteList(p.get("userid")));
    }

    /** CollectHousActivityInfo list, newest first; null (no info) when there is none. */
    private List<Object> favouriteList(String userid) {
        List<String> favs = favourites.get(userid);
        if (favs == null || favs.isEmpty()) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (String id : favs) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("housingId", id);
            f.put("housingInfo", listingJson(listing(id), points.get(userid)));
            list.add(f);
        }
        return list;
    }

    private Map<String, Object> book(Map<String, String> p) {
        if (userById(p.get("userid")) == null) {
            return refuse("请先登录");
        }
        Listing listing = listing(p.get("housingId"));
        if (listing == null) {
            return refuse("房源不存在");
        }
        Booking booking = new Booking();
        booking.appointmentId = String.valueOf(bookings.size() + 1);
        booking.userId = p.get("userid");
        booking.housingId = listing.housingId;
        booking.ECAId = has(p.get("ECAId")) ? p.get("ECAId") : listing.ECAId;
        booking.userName = p.get("userName");
        booking.userPhone = p.get("userPhone");
        booking.sex = p.get("sex");
        booking.time = System.currentTimeMillis();
        bookings.add(booking);
        return ok(null);
    }

    private Map<String, Object> bookingList(Map<String, String> p) {
        String userid = p.get("userid");
        List<Object> list = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            Booking b = bookings.get(i);
            if (b.userId.equals(userid)) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("appointmentId", b.appointmentId);
                a.put("userName", b.userName);
                a.put("userPhone", b.userPhone);
                a.put("sex", b.sex);
                a.put("housingId", b.housingId);
                a.put("ECAId", b.ECAId);
                a.put("createTime", String.valueOf(b.time));
                a.put("housingInfo", listingJson(listing(b.housingId), points.get(userid)));
                list.add(a);
            }
        }
        return ok(list.isEmpty() ? null : list);
    }

    // ---- agents and comments ----

    private Map<String, Object> agents(Map<String, String> p) {
        List<Agent> found = new ArrayList<>();
        for (Agent a : data.agents) {
            if (!has(p.get("fieldService")) || p.get("fieldService").equals(a.fieldService)) {
                found.add(a);
            }
        }
        sortAgents(found, p.get("praiseNumber"), this::praiseNumber);
        sortAgents(found, p.get("dealNumber"), this::dealNumber);
        sortAgents(found, p.get("housingNumber"), this::housingNumber);
        List<Object> list = new ArrayList<>();
        for (Agent a : found) {
            list.add(agentJson(a));
        }
        return ok(list.isEmpty() ? null : list);
    }

    /** order 1: high to low, 2: low to high; the list keeps its order between equals. */
    private static void sortAgents(List<Agent> agents, String order, java.util.function.ToIntFunction<Agent> key) {
        if ("1".equals(order)) {
            agents.sort(Comparator.comparingInt(key).reversed());
        } else if ("2".equals(order)) {
            agents.sort(Comparator.comparingInt(key));
        }
    }

    private Map<String, Object> agentDetails(Map<String, String> p) {
        Agent agent = agent(p.get("ECAId"));
        if (agent == null) {
            return refuse("管家不存在");
        }
        Map<String, Object> info = agentJson(agent);
        List<Comment> list = commentsOf(agent.userId);
        info.put("commentCount", String.valueOf(list.size()));
        List<Object> first = new ArrayList<>();
        if (!list.isEmpty()) {
            Map<String, Object> c = commentJson(list.get(0));
            c.put("createTime", String.valueOf(list.get(0).time));
            first.add(c);
        }
        info.put("firstComment", first);
        List<Object> housing = new ArrayList<>();
        for (Listing l : data.listings) {
            if (l.ECAId.equals(agent.userId)) {
                housing.add(listingJson(l, points.get(p.get("userid"))));
            }
        }
        info.put("housingInfo", housing);
        return ok(info);
    }

    private Map<String, Object> commentList(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Comment c : commentsOf(p.get("ECAId"))) {
            list.add(commentJson(c));
        }
        return ok(list.isEmpty() ? null : list);
    }

    private Map<String, Object> comment(Map<String, String> p) {
        if (agent(p.get("ECAId")) == null) {
            return refuse("管家不存在");
        }
        if (userById(p.get("userid")) == null) {
            return refuse("请先登录");
        }
        Comment c = new Comment();
        c.ECAId = p.get("ECAId");
        c.userId = p.get("userid");
        c.housingId = p.get("housingId");
        c.score = has(p.get("score")) ? Integer.parseInt(p.get("score")) : 5;
        c.commentType = p.get("commentType");
        c.commentContent = p.get("commentContent");
        c.time = System.currentTimeMillis();
        comments.add(c);
        return ok(null);
    }

    /** The agent's comments, newest first. */
    private List<Comment> commentsOf(String ecaId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.ECAId.equals(ecaId)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Comment c) -> c.time).reversed());
        return list;
    }

    private Map<String, Object> commentJson(Comment c) {
        User user = userById(c.userId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("commentContent", c.commentContent);
        json.put("createTime", c.time);
        json.put("nickname", user == null ? null : user.nickname);
        json.put("score", String.valueOf(c.score));
        json.put("commentType", c.commentType);
        json.put("housingId", c.housingId);
        json.put("avatarUrl", user != null && user.avatarUrl != null ? user.avatarUrl : image(data.defaultAvatar));
        return json;
    }

    private int housingNumber(Agent agent) {
        int n = 0;
        for (Listing l : data.listings) {
            if (l.ECAId.equals(agent.userId)) {
                n++;
            }
        }
        return n;
    }

    /** The data's deals plus the paid contracts this agent handled. */
    private int dealNumber(Agent agent) {
        int n = agent.dealNumber;
        for (Contract c : contracts) {
            if ("2".equals(c.payType) && agent.userId.equals(c.ECAID)) {
                n++;
            }
        }
        return n;
    }

    /** Percent of the agent's comments that are 好评 (commentType 1). */
    private int praiseNumber(Agent agent) {
        List<Comment> list = commentsOf(agent.userId);
        int good = 0;
        for (Comment c : list) {
            if ("1".equals(c.commentType)) {
                good++;
            }
        }
        return list.isEmpty() ? 0 : Math.round(good * 100f / list.size());
    }

    /** The mean score rounded to a whole star, 0 without comments. */
    private int avgScore(Agent agent) {
        List<Comment> list = commentsOf(agent.userId);
        int sum = 0;
        for (Comment c : list) {
            sum += c.score;
        }
        return list.isEmpty() ? 0 : Math.round((float) sum / list.size());
    }

    private Map<String, Object> agentJson(Agent a) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("userId", a.userId);
        json.put("userType", "2");
        json.put("state", "1");
        json.put("nickname", a.nickname);
        json.put("mobile", a.mobile);
        json.put("fieldService", a.fieldService);
        json.put("dealNumber", String.valueOf(dealNumber(a)));
        json.put("housingNumber", String.valueOf(housingNumber(a)));
        json.put("praiseNumber", String.valueOf(praiseNumber(a)));
        json.put("avgScore", String.valueOf(avgScore(a)));
        json.put("avatarUrl", image(a.avatar));
        json.put("userExplain", a.userExplain);
        return json;
    }

    // ---- signing, contracts, payment ----

    private Map<String, Object> sign(Map<String, String> p, Map<String, Upload> files) {
        if (has(p.get("contractId"))) {
            Contract contract = contract(p.get("contractId"));
            if (contract == null) {
                return refuse("合同不存在");
            }
            for (String key : CONTACT_KEYS) {
                if (p.get(key) != null) {
                    contract.contacts.put(key, p.get(key));
                }
            }
            return ok(null);
        }
        if (userById(p.get("userid")) == null) {
            return refuse("请先登录");
        }
        Listing listing = listing(p.get("housingId"));
        if (listing == null) {
            return refuse("房源不存在");
        }
        Contract contract = new Contract();
        contract.contractId = contracts.size() + 1;
        contract.createTime = System.currentTimeMillis();
        contract.endTime = contract.createTime + YEAR;
        contract.contractNumber = "HT" + format("yyyyMMdd", contract.createTime) + String.format(Locale.ROOT, "%04d", contract.contractId);
        contract.payType = "1";
        contract.userId = p.get("userid");
        contract.housingId = listing.housingId;
        contract.ECAID = has(p.get("ECAID")) ? p.get("ECAID") : listing.ECAId;
        contract.realName = p.get("realName");
        contract.documentType = p.get("documentType");
        contract.certificateNumber = p.get("certificateNumber");
        for (Upload file : new TreeMap<>(files).values()) {
            contract.photos.add(store(file));
        }
        contracts.add(contract);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("contractId", contract.contractId);
        return ok(info);
    }

    /** The service charge of the user's latest contract: serviceRate percent of its rent. */
    private Map<String, Object> serviceCharge(Map<String, String> p) {
        Contract contract = latestContract(p.get("userid"), null);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("serviceCharge", String.valueOf(contract == null ? 0 : serviceCharge(contract)));
        return ok(info);
    }

    private int serviceCharge(Contract contract) {
        return Math.round(listing(contract.housingId).price * data.serviceRate / 100f);
    }

    private Map<String, Object> contractList(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int i = contracts.size() - 1; i >= 0; i--) {
            Contract c = contracts.get(i);
            if (c.userId.equals(p.get("userid"))) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("contractId", String.valueOf(c.contractId));
                json.put("contractNumber", c.contractNumber);
                json.put("payType", c.payType);
                json.put("createTime", String.valueOf(c.createTime));
                json.put("endTime", String.valueOf(c.endTime));
                json.put("userId", c.userId);
                json.put("housingId", c.housingId);
                json.put("ECAID", c.ECAID);
                json.put("housingInfo", listingJson(listing(c.housingId), points.get(c.userId)));
                list.add(json);
            }
        }
        return ok(list.isEmpty() ? null : list);
    }

    /**
     * The order string for the payment service: for a contract (contractId, or the user's latest on
     * housingId) unpaid → rent + deposit + service charge, paid → one month's rent; for a listing
     * alone → one month's rent.
     */
    private Map<String, Object> order(Map<String, String> p) {
        String userid = has(p.get("userid")) ? p.get("userid") : p.get("userId");
        Contract contract = has(p.get("contractId")) ? contract(p.get("contractId")) : latestContract(userid, p.get("housingId"));
        Listing listing = listing(contract != null ? contract.housingId : p.get("housingId"));
        if (listing == null) {
            return refuse("订单信息不全");
        }
        String tradeNo;
        String body;
        int fee;
        if (contract == null) {
            tradeNo = "FY" + listing.housingId + "-" + System.currentTimeMillis();
            body = "房租";
            fee = listing.price;
        } else if ("1".equals(contract.payType)) {
            tradeNo = contract.contractNumber;
            body = "租金+押金+服务费";
            fee = listing.price * 2 + serviceCharge(contract);
        } else {
            tradeNo = contract.contractNumber;
            body = "房租";
            fee = listing.price;
        }
        String order = "out_trade_no=\"" + tradeNo + "\""
                + "&subject=\"" + listing.housingName + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + fee + ".00\""
                + "&notify_url=\"" + baseUrl + "/app/alipay/notify\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return ok(order);
    }

    synchronized void paymentNotice(String tradeNo, String status) {
        if ("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status)) {
            for (Contract c : contracts) {
                if (c.contractNumber.equals(tradeNo)) {
                    c.payType = "2";
                }
            }
        }
    }

    private Contract latestContract(String userid, String housingId) {
        for (int i = contracts.size() - 1; i >= 0; i--) {
            Contract c = contracts.get(i);
            if (c.userId.equals(userid) && (housingId == null || c.housingId.equals(housingId))) {
                return c;
            }
        }
        return null;
    }

    // ---- pages ----

    /** The contract of contractId and userid with its terms filled in; the blank template otherwise. */
    synchronized String contractPage(String contractId, String userid) {
        Contract c = has(contractId) ? contract(contractId) : null;
        if (c != null && !c.userId.equals(userid)) {
            c = null;
        }
        Listing l = c == null ? null : listing(c.housingId);
        String blank = "__________";
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>房屋租赁合同</title></head><body>");
        html.append("<h2>房屋租赁合同</h2>");
        html.append("<p>合同编号：").append(c == null ? blank : c.contractNumber).append("</p>");
        html.append("<p>出租方（甲方）：").append(l == null ? blank : escape(l.housingSourceType.equals("2")
                ? l.conduitCompanyName : agent(l.ECAId).nickname)).append("</p>");
        html.append("<p>承租方（乙方）：").append(c == null ? blank : escape(c.realName)).append("</p>");
        html.append("<p>证件号码：").append(c == null ? blank : escape(c.certificateNumber)).append("</p>");
        html.append("<h3>一、房屋</h3>");
        html.append("<p>房源：").append(l == null ? blank : escape(l.housingName)).append("</p>");
        html.append("<p>地址：").append(l == null ? blank : escape(l.address)).append("</p>");
        html.append("<p>面积：").append(l == null ? blank : l.acreage + "平方米").append("</p>");
        html.append("<h3>二、租期</h3>");
        html.append("<p>自").append(c == null ? blank : format("yyyy-MM-dd", c.createTime))
                .append("至").append(c == null ? blank : format("yyyy-MM-dd", c.endTime)).append("</p>");
        html.append("<h3>三、租金与押金</h3>");
        html.append("<p>月租金：").append(l == null ? blank : l.price + "元").append("</p>");
        html.append("<p>押金：").append(l == null ? blank : l.price + "元").append("（押一付一，租期届满无损坏全额退还）</p>");
        html.append("<p>服务费：").append(c == null ? blank : serviceCharge(c) + "元").append("</p>");
        html.append("<p>状态：").append(c == null ? blank : "1".equals(c.payType) ? "未支付" : "已支付").append("</p>");
        if (c != null && !c.contacts.isEmpty()) {
            html.append("<h3>四、联系人</h3>");
            for (int i = 0; i < CONTACT_KEYS.length; i++) {
                if (c.contacts.get(CONTACT_KEYS[i]) != null) {
                    html.append("<p>").append(CONTACT_NAMES[i]).append("：")
                            .append(escape(c.contacts.get(CONTACT_KEYS[i]))).append("</p>");
                }
            }
        }
        html.append("<p>甲乙双方遵守本合同各项条款，本合同自乙方付款之日起生效。</p>");
        html.append("</body></html>");
        return html.toString();
    }

    /** The page of banner n (from 1), or null. */
    synchronized String bannerPage(String n) {
        int i;
        try {
            i = Integer.parseInt(n) - 1;
        } catch (NumberFormatException e) {
            return null;
        }
        if (i < 0 || i >= data.banners.size()) {
            return null;
        }
        Banner b = data.banners.get(i);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(b.title) + "</title></head><body>"
                + "<h2>" + escape(b.title) + "</h2><img src=\"" + image(b.image) + "\"><p>" + escape(b.text) + "</p>"
                + "</body></html>";
    }

    // ---- helpers ----

    /**
     * One listing with every key the app's listing entities read (OutInfo, InInfo, SimilarHousing,
     * the HousingInfo classes, HeTongHouseInfo); distance in km from point when there is one.
     */
    private Map<String, Object> listingJson(Listing l, double[] point) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("housingId", l.housingId);
        json.put("housingName", l.housingName);
        json.put("cellName", l.cellName);
        json.put("address", l.address);
        json.put("region", l.region);
        json.put("section", l.section);
        json.put("metroLine", l.metroLine);
        json.put("metroStation", l.metroStation);
        json.put("latitude", l.latitude);
        json.put("longitude", l.longitude);
        if (point != null) {
            json.put("distance", String.format(Locale.ROOT, "%.2f", distance(point[0], point[1], l.latitude, l.longitude)));
        }
        json.put("rentalType", l.rentalType);
        json.put("price", String.valueOf(l.price));
        json.put("bedroomsNum", String.valueOf(l.bedroomsNum));
        json.put("parlourNum", String.valueOf(l.parlourNum));
        json.put("toiletNum", String.valueOf(l.toiletNum));
        json.put("acreage", String.valueOf(l.acreage));
        json.put("floor", l.floor);
        json.put("orientation", l.orientation);
        json.put("grade", l.grade);
        json.put("payRentType", l.payRentType);
        json.put("state", l.state);
        json.put("createTime", l.createTime);
        json.put("housingSourceType", l.housingSourceType);
        json.put("conduitCompanyName", l.conduitCompanyName);
        json.put("agentMobile", l.agentMobile);
        List<String> images = new ArrayList<>();
        for (String name : l.images) {
            images.add(image(name));
        }
        json.put("HousingImage", images);
        json.put("furnitureId", l.furnitureId);
        json.put("furnitureInfo", parts(data.furniture, l.furnitureId));
        json.put("labelId", l.labelId);
        json.put("labelInfo", parts(data.labels, l.labelId));
        json.put("ECAId", l.ECAId);
        json.put("ECAInfo", agentJson(agent(l.ECAId)));
        return json;
    }

    private List<Object> parts(List<Part> catalogue, String ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (Part part : catalogue) {
                if (part.id.equals(id)) {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("partsName", part.name);
                    json.put("partsImg", image(part.image));
                    list.add(json);
                }
            }
        }
        return list;
    }

    private String image(String name) {
        return name == null ? null : baseUrl + "/images/" + name + ".png";
    }

    private String store(Upload file) {
        String id = String.valueOf(nextUploadId++);
        uploads.put(id, file);
        return baseUrl + "/uploads/" + id;
    }

    /**
     * The device's location that the home list and the search post; kept per user for the lists
     * that post none (favourites, bookings, an agent's listings, contracts).
     */
    private double[] devicePoint(Map<String, String> p) {
        double[] point = point(p);
        if (point != null && has(p.get("userid"))) {
            points.put(p.get("userid"), point);
        }
        return point;
    }

    /** The posted point, else the user's last device location, else null. */
    private double[] point(Map<String, String> p) {
        if (has(p.get("latitude")) && has(p.get("longitude"))) {
            return new double[]{Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude"))};
        }
        return points.get(p.get("userid"));
    }

    private static void sortByDistance(List<Listing> list, double[] point) {
        if (point != null) {
            list.sort(Comparator.comparingDouble(l -> distance(point[0], point[1], l.latitude, l.longitude)));
        }
    }

    /** Haversine distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private User userById(String id) {
        for (User u : users) {
            if (u.userId.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private Listing listing(String id) {
        for (Listing l : data.listings) {
            if (l.housingId.equals(id)) {
                return l;
            }
        }
        return null;
    }

    private Agent agent(String id) {
        for (Agent a : data.agents) {
            if (a.userId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Contract contract(String id) {
        for (Contract c : contracts) {
            if (String.valueOf(c.contractId).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static void addOnce(List<String> list, String value) {
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    private static boolean has(String value) {
        return value != null && !value.isEmpty();
    }

    private static Map<String, Object> ok(Object info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("res", 0);
        if (info != null) {
            answer.put("info", info);
        }
        return answer;
    }

    private static Map<String, Object> refuse(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("res", 1);
        answer.put("msg", msg);
        return answer;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    private static String format(String pattern, long millis) {
        return dateFormat(pattern).format(millis);
    }

    private static long parseTime(String time) {
        try {
            return dateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }
}
