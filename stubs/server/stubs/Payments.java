// Plain stand-in for the payment services (billing): Paystack's charge API (standard.paystack.co,
// as the Paystack SDK calls it) and verify API (api.paystack.co), and the airtime gateway
// (api.onepipe.io). It records what it is sent and declines every payment: it is not a payment
// processor. Only code among the tests may make it approve, by overriding approves(); an approved
// airtime transaction then waits for the OTP that the gateway sends the card holder.
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Payments {

    public final List<Map<String, String>> charges = new ArrayList<>();
    public final List<JsonObject> airtime = new ArrayList<>();
    private final Map<String, Long> approved = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The OTP sent for this airtime transaction, as the card holder's phone would get it. */
    public synchronized String otpFor(String transactionRef) {
        return otps.get(transactionRef);
    }

    /** Whether a payment goes through: never, here. */
    protected boolean approves() {
        return false;
    }

    synchronized Services.Reply handle(String host, String method, String path, String body) {
        JsonObject reply = new JsonObject();
        if (path.equals("/charge/mobile_charge")) {
            Map<String, String> charge = Services.form(body);
            charges.add(charge);
            String reference = charge.get("reference");
            reply.addProperty("reference", reference);
            if (approves()) {
                approved.put(reference, Long.parseLong(charge.get("amount")));
                reply.addProperty("status", "1");
                reply.addProperty("message", "Approved");
                reply.addProperty("trans", String.valueOf(charges.size()));
            } else {
                reply.addProperty("status", "0");
                reply.addProperty("message", "Declined");
            }
        } else if (path.startsWith("/transaction/verify/")) {
            Long amount = approved.get(path.substring("/transaction/verify/".length()));
            reply.addProperty("status", amount != null);
            reply.addProperty("message", amount != null ? "Verification successful" : "The transaction was declined");
            if (amount != null) {
                JsonObject data = new JsonObject();
                data.addProperty("amount", amount);
                data.addProperty("status", "success");
                reply.add("data", data);
            }
        } else if (path.startsWith("/api/card/encrypt/")) {
            reply.addProperty("encryptedValue", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)));
        } else if (path.equals("/api/consumer/transact")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            airtime.add(request);
            if (!approves()) {
                return new Services.Reply(402, "Transaction declined");
            }
            String reference = request.getAsJsonObject("transaction").get("transaction_ref").getAsString();
            otps.put(reference, String.format("%06d", random.nextInt(1000000)));
            reply.addProperty("status", "WaitingForOTP");
            reply.addProperty("transaction_ref", reference);
        } else if (path.equals("/api/charge/otp")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (!approves()) {
                return new Services.Reply(402, "Transaction declined");
            }
            boolean valid = request.get("secure").getAsString().equals(otps.get(request.get("transaction_ref").getAsString()));
            reply.addProperty("status", valid ? "Successful" : "Failed");
            reply.add("transaction_ref", request.get("transaction_ref"));
            if (!valid) {
                reply.addProperty("message", "The OTP is invalid");
                return new Services.Reply(400, reply.toString());
            }
            otps.remove(request.get("transaction_ref").getAsString());
        } else {
            return new Services.Reply(404, "Not found");
        }
        return new Services.Reply(200, reply.toString());
    }
}
