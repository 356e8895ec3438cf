package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Backend stand-in (stubs/server): my houses and their estate services (members, parcel notices,
 * repairs, the estate's notices and activities), feedback and picture uploads.
 */
public class EstateEndpoints extends Endpoints {

    public EstateEndpoints(Store store) {
        super(store);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/account/family.html", this::family);
        routes.put("/account/addfamily.html", this::addFamily);
        routes.put("/account/familydetail.html", this::familyDetail);
        routes.put("/account/member.html", this::member);
        routes.put("/account/addmember.html", this::addMember);
        routes.put("/account/delmember.html", this::delMember);
        routes.put("/account/addexpress.html", this::express);
        routes.put("/account/express.html", this::expressDetail);
        routes.put("/account/addrepair.html", this::addRepair);
        routes.put("/floordisc/news.html", this::news);
        routes.put("/floordisc/newsdetail.html", this::newsDetail);
        routes.put("/floordisc/activity.html", this::activity);
        routes.put("/floordisc/activitydetail.html", this::activityDetail);
        routes.put("/account/feedbackpost.html", this::feedbackPost);
        routes.put("/account/uploadfiles.html", this::uploadFiles);
    }

    /** uid, token → list: the user's houses (keys of both Property and House). */
    JSONObject family(BackendServer.Request r) throws Refusal {
        JSONArray houseIds = houseIds(user(r));
        JSONArray list = new JSONArray();
        for (int i = 0; i < houseIds.size(); i++) {
            JSONObject house = withMembers(store.find("houses", "house_id", houseIds.getIntValue(i)));
            list.add(pick(house, "house_id", "floor_id", "cover", "title", "address", "member_num", "number_num"));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return ok(data);
    }

    /** uid, token, id_card, vcode → links the house registered under that ID card to the user. */
    JSONObject addFamily(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject house = store.findBy("houses", "owner_id_card", r.params.getString("id_card"));
        if (house == null) {
            throw new Refusal("未找到该身份证登记的住房");
        }
        if (!house.getString("vcode").equals(r.params.getString("vcode"))) {
            throw new Refusal("住房验证码错误");
        }
        JSONArray houseIds = houseIds(user);
        if (houseIds.contains(house.getIntValue("house_id"))) {
            throw new Refusal("该住房已关联");
        }
        houseIds.add(house.getIntValue("house_id"));
        return ok(null, "添加成功");
    }

    /** uid, token, house_id → the house with its phones and member count. */
    JSONObject familyDetail(BackendServer.Request r) throws Refusal {
        JSONObject house = withMembers(ownHouse(r));
        return ok(pick(house, "house_id", "floor_id", "cover", "title", "address", "phone", "kfphone", "member_num", "number_num"));
    }

    /** uid, token, house_id → list: the house's members. */
    JSONObject member(BackendServer.Request r) throws Refusal {
        int houseId = ownHouse(r).getIntValue("house_id");
        JSONObject data = new JSONObject();
        data.put("list", pick(where(store.table("house_members"), "house_id", houseId), "house_member_id", "house_id", "name", "id_card", "sex", "age"));
        return ok(data);
    }

    /** uid, token, house_id, name, id_card, sex, age (text), phone → a new member. */
    JSONObject addMember(BackendServer.Request r) throws Refusal {
        int houseId = ownHouse(r).getIntValue("house_id");
        String name = r.params.getString("name");
        String idCard = r.params.getString("id_card");
        String age = r.params.getString("age");
        if (name == null || name.trim().isEmpty()) {
            throw new Refusal("请输入姓名");
        }
        if (idCard == null || idCard.trim().isEmpty()) {
            throw new Refusal("请输入身份证号");
        }
        if (age == null || !age.matches("\\d{1,3}")) {
            throw new Refusal("请输入正确的年龄");
        }
        JSONObject member = new JSONObject();
        member.put("house_id", houseId);
        member.put("name", name.trim());
        member.put("id_card", idCard.trim());
        member.put("sex", r.params.getIntValue("sex"));
        member.put("age", Integer.parseInt(age));
        member.put("phone", r.params.getString("phone"));
        store.insert("house_members", "house_member_id", member);
        return ok(pick(member, "house_member_id", "house_id", "name", "id_card", "sex", "age"), "添加成功");
    }

    /** uid, token, house_member_id, house_id → removes the member. */
    JSONObject delMember(BackendServer.Request r) throws Refusal {
        int houseId = ownHouse(r).getIntValue("house_id");
        JSONObject member = store.find("house_members", "house_member_id", r.params.getIntValue("house_member_id"));
        if (member == null || member.getIntValue("house_id") != houseId) {
            throw new Refusal("该成员不存在");
        }
        store.table("house_members").remove(member);
        return ok(null, "删除成功");
    }

    /** uid, token, house_id → list: the house's parcel notices. */
    JSONObject express(BackendServer.Request r) throws Refusal {
        int houseId = ownHouse(r).getIntValue("house_id");
        JSONObject data = new JSONObject();
        data.put("list", pick(where(store.table("express"), "house_id", houseId), "express_id", "title", "create_ymd"));
        return ok(data);
    }

    /** uid, token, express_id → one parcel notice of one of the user's houses. */
    JSONObject expressDetail(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        JSONObject express = store.find("express", "express_id", r.params.getIntValue("express_id"));
        if (express == null || !houseIds(user).contains(express.getIntValue("house_id"))) {
            throw new Refusal("该通知不存在");
        }
        return ok(pick(express, "title", "create_ymd", "content"));
    }

    /** uid, token, content, attr (uploaded pic_paths), name, phone → a new repair request. */
    JSONObject addRepair(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        String content = r.params.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("请描述需要报修的问题");
        }
        JSONObject repair = new JSONObject();
        repair.put("uid", user.getIntValue("uid"));
        repair.put("content", content);
        repair.put("attr", r.params.getJSONArray("attr") == null ? new JSONArray() : r.params.getJSONArray("attr"));
        repair.put("name", r.params.getString("name"));
        repair.put("phone", r.params.getString("phone"));
        int id = store.insert("repairs", "repair_id", repair);
        JSONObject data = new JSONObject();
        data.put("repair_id", id);
        return ok(data, "报修成功");
    }

    /** uid, token, floor_id → list: the estate's notices. */
    JSONObject news(BackendServer.Request r) throws Refusal {
        user(r);
        JSONObject data = new JSONObject();
        data.put("list", pick(where(store.table("estate_news"), "floor_id", r.params.getIntValue("floor_id")), "news_id", "title", "create_time"));
        return ok(data);
    }

    /** uid, token, news_id → one notice. */
    JSONObject newsDetail(BackendServer.Request r) throws Refusal {
        user(r);
        JSONObject news = store.find("estate_news", "news_id", r.params.getIntValue("news_id"));
        if (news == null) {
            throw new Refusal("该公告不存在");
        }
        return ok(pick(news, "title", "f_title", "create_ymd", "cont"));
    }

    /** uid, token, floor_id → list: the estate's activities. */
    JSONObject activity(BackendServer.Request r) throws Refusal {
        user(r);
        JSONObject data = new JSONObject();
        data.put("list", pick(where(store.table("estate_activities"), "floor_id", r.params.getIntValue("floor_id")), "activity_id", "cover", "title"));
        return ok(data);
    }

    /** uid, token, activity_id → one activity. */
    JSONObject activityDetail(BackendServer.Request r) throws Refusal {
        user(r);
        JSONObject activity = store.find("estate_activities", "activity_id", r.params.getIntValue("activity_id"));
        if (activity == null) {
            throw new Refusal("该活动不存在");
        }
        return ok(pick(activity, "title", "create_ymd", "content"));
    }

    /** uid, token, type (1 建议, 2 投诉), content, covers (uploaded pic_paths), phone → a new feedback. */
    JSONObject feedbackPost(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        int type = r.params.getIntValue("type");
        String content = r.params.getString("content");
        if (type != 1 && type != 2) {
            throw new Refusal("请选择反馈类型");
        }
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("请输入反馈内容");
        }
        JSONObject feedback = new JSONObject();
        feedback.put("uid", user.getIntValue("uid"));
        feedback.put("type", type);
        feedback.put("content", content);
        feedback.put("covers", r.params.getJSONArray("covers") == null ? new JSONArray() : r.params.getJSONArray("covers"));
        feedback.put("phone", r.params.getString("phone"));
        store.insert("feedbacks", "feedback_id", feedback);
        return ok(null, "反馈成功");
    }

    /**
     * Multipart: alldata {uid, token, type} and one file part. Keeps the file; pic_url is where it
     * is served, pic_path the path the app sends back with its form.
     */
    JSONObject uploadFiles(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        if (r.files.isEmpty()) {
            throw new Refusal("请选择图片");
        }
        BackendServer.Part file = r.files.values().iterator().next();
        String name = file.filename == null ? "" : file.filename;
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "png";
        String url = store.addFile("upload_" + r.params.getIntValue("type") + "_" + user.getIntValue("uid"), extension, file.contentType, file.bytes);
        JSONObject data = new JSONObject();
        data.put("pic_url", url);
        // 相对路径，提交表单时回传
        data.put("pic_path", url.substring(1));
        return ok(data, "上传成功");
    }

    private static JSONArray houseIds(JSONObject user) {
        JSONArray houseIds = user.getJSONArray("house_ids");
        if (houseIds == null) {
            houseIds = new JSONArray();
            user.put("house_ids", houseIds);
        }
        return houseIds;
    }

    /** The house named by house_id, when it is one of the signed-in user's houses. */
    private JSONObject ownHouse(BackendServer.Request r) throws Refusal {
        JSONObject user = user(r);
        int houseId = r.params.getIntValue("house_id");
        JSONObject house = store.find("houses", "house_id", houseId);
        if (house == null || !houseIds(user).contains(houseId)) {
            throw new Refusal("未找到该住房");
        }
        return house;
    }

    /** A copy of the house with its member count under both keys the app reads. */
    private JSONObject withMembers(JSONObject house) {
        JSONObject out = new JSONObject();
        out.putAll(house);
        int count = where(store.table("house_members"), "house_id", house.getIntValue("house_id")).size();
        out.put("member_num", count);
        out.put("number_num", count);
        return out;
    }
}
