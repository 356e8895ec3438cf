package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in (stubs/server): the in-memory state of the stand-in backend, seeded from one
 * JSON file (tables of records), plus sign-in tokens, SMS codes and uploaded files.
 */
public class Store {
    /** The seed file, relative to the working directory (the project root under Maven). */
    public static final String SEED = "stubs/server/seed.json";

    private final JSONObject db;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();

    /** An uploaded file, served back under its path. */
    public static class Upload {
        public final String contentType;
        public final byte[] bytes;

        public Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public Store(File seed) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
    }

    /** The records of one table (created empty when the seed has none); changes are kept. */
    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    public JSONObject find(String table, String idKey, int id) {
        JSONArray t = table(table);
        for (int i = 0; i < t.size(); i++) {
            if (t.getJSONObject(i).getIntValue(idKey) == id) {
                return t.getJSONObject(i);
            }
        }
        return null;
    }

    public JSONObject findBy(String table, String key, String value) {
        JSONArray t = table(table);
        for (int i = 0; i < t.size(); i++) {
            if (value != null && value.equals(t.getJSONObject(i).getString(key))) {
                return t.getJSONObject(i);
            }
        }
        return null;
    }

    /** Adds a record under the next free id (max + 1) and returns that id. */
    public int insert(String table, String idKey, JSONObject record) {
        int max = 0;
        JSONArray t = table(table);
        for (int i = 0; i < t.size(); i++) {
            max = Math.max(max, t.getJSONObject(i).getIntValue(idKey));
        }
        record.put(idKey, max + 1);
        t.add(record);
        return max + 1;
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Makes a new 6-digit code for the phone and prints it on the log: the SMS stand-in. */
    public String newSmsCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend SMS] to " + phone + ": 验证码 " + code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A code is used up once it matched. */
    public boolean useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Keeps the bytes and returns the path they are served under, e.g. /files/avatar_1_3.jpg. */
    public String addFile(String prefix, String extension, String contentType, byte[] bytes) {
        String path = "/files/" + prefix + "_" + (files.size() + 1) + "." + extension;
        files.put(path, new Upload(contentType, bytes));
        return path;
    }

    public Upload file(String path) {
        return files.get(path);
    }
}
