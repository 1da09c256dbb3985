// Stand-in for the app's back end (every https://...example/ address the app calls), served by
// Services. It does the real work on the seed data of stubs/seed.json: members and passwords, the
// OTPs it issues, sign-ups, referrals, statements by PIN and date range, schemes, branches, jobs,
// e-learning lists, contributions and push tokens. Its JSON keys are the ones the app's models read.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackEnd {

    private final JsonObject seed;
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    public final List<Map<String, String>> referrals = new ArrayList<>();
    public final List<Map<String, String>> contributions = new ArrayList<>();
    public final List<String> tokens = new ArrayList<>();

    BackEnd() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/seed.json", e);
        }
    }

    /** The OTP last issued to the member with this e-mail or phone number, as the SMS would bring it. */
    public synchronized String otpFor(String phoneOrEmail) {
        JsonObject member = member(phoneOrEmail);
        return member == null ? null : otps.get(member.get("EMAIL").getAsString());
    }

    synchronized Services.Reply handle(String method, String path, String body) {
        String[] parts = path.replaceAll("/+$", "").split("/");
        String endpoint = parts.length > 1 ? parts[1] : "";
        switch (endpoint) {
            case "UserStatus":
                return userStatus(JsonParser.parseString(body).getAsJsonObject().get("PhoneOrEmail").getAsString());
            case "login":
                return login(Services.form(body));
            case "ResetPassword":
                return resetPassword(Services.form(body).get("PhoneOrEmail"));
            case "UpdatePassword":
                return updatePassword(Services.form(body));
            case "signup":
                return signUp(Services.form(body));
            case "referal":
                return referral(Services.form(body));
            case "statement":
                return statement(Services.form(body));
            case "scheme":
                return schemes(parts[2]);
            case "contribution":
                // a bare true or false: whether the contribution was recorded for a member
                Map<String, String> contribution = Services.form(body);
                boolean recorded = member(contribution.get("email")) != null;
                if (recorded) {
                    contributions.add(contribution);
                }
                return new Services.Reply(200, String.valueOf(recorded));
            case "token":
                tokens.add(Services.form(body).get("token"));
                return answer(true, "Token saved", JsonNull.INSTANCE);
            case "api":
                return api(parts);
            default:
                return new Services.Reply(404, "{\"Success\":false,\"Message\":\"Not found\"}");
        }
    }

    private Services.Reply api(String[] parts) {
        String list = parts.length > 2 ? parts[2] : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        switch (list) {
            case "location":
                reply.add("location", seed.get("location"));
                break;
            case "getaudio":
                reply.add("audio", seed.get("audio"));
                break;
            case "getvideos":
                reply.add("videos", seed.get("videos"));
                break;
            case "gettext":
                reply.add("text", seed.get("text"));
                break;
            case "jobcategory":
                reply.add("job", parts.length > 3 ? jobs("job_category_id", parts[3]) : seed.get("categories"));
                break;
            case "job":
                if (parts.length > 3) {
                    JsonArray job = jobs("job_id", parts[3]);
                    if (job.size() == 0) {
                        return new Services.Reply(404, "{\"status\":\"not found\"}");
                    }
                    reply.add("job", job.get(0));
                } else {
                    reply.add("job", seed.get("jobs"));
                }
                break;
            default:
                return new Services.Reply(404, "{\"status\":\"not found\"}");
        }
        return new Services.Reply(200, reply.toString());
    }

    private Services.Reply userStatus(String phoneOrEmail) {
        JsonObject member = member(phoneOrEmail);
        if (member == null) {
            return answer(false, "No account was found for " + phoneOrEmail, JsonNull.INSTANCE);
        }
        // 2: the member has a password, 1: the member has yet to set one
        return answer(true, "Account found", new Gson().toJsonTree(member.get("PASSWORD").isJsonNull() ? 1 : 2));
    }

    private Services.Reply login(Map<String, String> form) {
        JsonObject member = member(form.get("PhoneOrEmail"));
        if (member == null || member.get("PASSWORD").isJsonNull()
                || !member.get("PASSWORD").getAsString().equals(form.get("Password"))) {
            return answer(false, "Invalid login details", JsonNull.INSTANCE);
        }
        JsonObject data = member.deepCopy();
        data.remove("PASSWORD");
        return answer(true, "Welcome back, " + member.get("FIRSTNAME").getAsString(), data);
    }

    private Services.Reply resetPassword(String phoneOrEmail) {
        JsonObject member = member(phoneOrEmail);
        if (member == null) {
            return answer(false, "No account was found for " + phoneOrEmail, JsonNull.INSTANCE);
        }
        // The reply says the OTP went to the member's phone and e-mail, but this stub sends
        // neither an SMS nor a mail; it only keeps the code in memory, where otpFor reads it back.
        otps.put(member.get("EMAIL").getAsString(), String.format("%06d", random.nextInt(1000000)));
        return answer(true, "An OTP has been sent to your phone and e-mail", JsonNull.INSTANCE);
    }

    private Services.Reply updatePassword(Map<String, String> form) {
        JsonObject member = member(form.get("PhoneOrEmail"));
        String email = member == null ? null : member.get("EMAIL").getAsString();
        if (email == null || !form.get("OTP").equals(otps.get(email))) {
            return answer(false, "The OTP is invalid or has expired", JsonNull.INSTANCE);
        }
        otps.remove(email);
        member.addProperty("PASSWORD", form.get("Password"));
        return answer(true, "Password changed", JsonNull.INSTANCE);
    }

    private Services.Reply signUp(Map<String, String> form) {
        if (member(form.get("Email")) != null || member(form.get("Phone")) != null) {
            return answer(false, "An account with this e-mail or phone number already exists", JsonNull.INSTANCE);
        }
        JsonArray members = seed.getAsJsonArray("members");
        long userId = 101 + members.size();
        String[] names = form.get("Name").trim().split("\\s+", 2);
        JsonObject member = new JsonObject();
        member.addProperty("FIRSTNAME", names[0]);
        member.addProperty("LASTNAME", names.length > 1 ? names[1] : "");
        member.addProperty("EMAIL", form.get("Email"));
        member.addProperty("PHONE", form.get("Phone"));
        member.addProperty("PASSWORD", form.get("Password"));
        member.add("USERPIN", JsonNull.INSTANCE);
        member.addProperty("USERID", userId);
        member.addProperty("SCHEME_ID", 0);
        member.addProperty("FUND_ID", 0);
        member.add("SCHEME_NAME", JsonNull.INSTANCE);
        members.add(member);
        JsonObject data = new JsonObject();
        data.addProperty("UserId", userId);
        return answer(true, "Registration successful. Welcome, " + names[0] + ".", data);
    }

    private Services.Reply referral(Map<String, String> form) {
        if (!hasPin(form.get("Pin"))) {
            return answer(false, "Unknown PIN", JsonNull.INSTANCE);
        }
        referrals.add(form);
        return answer(true, "Thank you! " + form.get("FirstName") + " has been referred to us.", JsonNull.INSTANCE);
    }

    private Services.Reply statement(Map<String, String> form) {
        LocalDate from = date(form.get("FromDate"));
        LocalDate to = date(form.get("ToDate"));
        if (from == null || to == null) {
            return answer(false, "Choose a start and an end date", JsonNull.INSTANCE);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement row : seed.getAsJsonArray("statements")) {
            JsonObject r = row.getAsJsonObject();
            LocalDate month = LocalDate.parse(r.get("DATE").getAsString());
            if (r.get("PIN").getAsString().equals(form.get("Pin")) && !month.isBefore(from) && !month.isAfter(to)) {
                rows.add(r);
            }
        }
        return answer(true, rows.size() + " statement rows", rows);
    }

    private Services.Reply schemes(String pin) {
        JsonArray schemes = new JsonArray();
        for (JsonElement scheme : seed.getAsJsonArray("schemes")) {
            if (scheme.getAsJsonObject().get("PIN").getAsString().equals(pin)) {
                schemes.add(scheme);
            }
        }
        return answer(schemes.size() > 0, schemes.size() > 0 ? "Schemes found" : "No scheme for " + pin, schemes);
    }

    /** "1904-05-21 00:00:00", "2024-3-5" and "2024-03-05" alike; null for anything else. */
    private static LocalDate date(String text) {
        try {
            String[] ymd = text.trim().split(" ")[0].split("-");
            return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonArray jobs(String key, String value) {
        JsonArray jobs = new JsonArray();
        for (JsonElement job : seed.getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get(key).getAsString().equals(value)) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    private boolean hasPin(String pin) {
        for (JsonElement member : seed.getAsJsonArray("members")) {
            JsonElement memberPin = member.getAsJsonObject().get("USERPIN");
            if (!memberPin.isJsonNull() && memberPin.getAsString().equals(pin)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject member(String phoneOrEmail) {
        if (phoneOrEmail == null) {
            return null;
        }
        for (JsonElement element : seed.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (phoneOrEmail.trim().equalsIgnoreCase(member.get("EMAIL").getAsString())
                    || phoneOrEmail.trim().equals(member.get("PHONE").getAsString())) {
                return member;
            }
        }
        return null;
    }

    private static Services.Reply answer(boolean success, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", success);
        reply.addProperty("Message", message);
        reply.add("Data", data);
        return new Services.Reply(200, reply.toString());
    }
}
