/*
 * Calls the server's FundsTransferService action directly, without the app, with two INTRA
 * transfers between the first two accounts of one customer that must be refused. One asks for one
 * more than the balance, the other uses a wrong transaction PIN. Both must return status 01, and
 * neither balance nor the payer's transaction list may change.
 */
package bankserver;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** A transfer the bank refuses (beyond the balance, or with a wrong Transaction PIN) moves nothing. */
public class TransferRefusalTest {

    @Test
    public void aRefusedTransferMovesNothing() throws Exception {
        BankState state = BankState.load(BankServer.DATA);
        Map<String, BankServer.Action> actions = new HashMap<>();
        // register fills the map with the server's action handlers, looked up below by service
        // name.
        Actions.register(actions);
        JSONObject from = state.customer("9876543210").getJSONArray("accounts").getJSONObject(0);
        JSONObject to = state.customer("9876543210").getJSONArray("accounts").getJSONObject(1);
        double balance = from.getDouble("balance"), toBalance = to.getDouble("balance");
        int entries = from.getJSONArray("transactions").length();
        // The template is lenient JSON with unquoted keys and single quotes, which org.json's
        // parser accepts.
        String transfer = "{inputParam:{paymentMode:'INTRA',txnAmount:%s,credData:'%s',payerDetails:{payerAccount:'%s'},"
                + "payeeDetails:{payeeType:'ACCOUNT',payeeAccount:'%s'}}}";
        // Each pair is an amount and a PIN. With a balance of 500, the first pair sends "501.0"
        // with 4321 and fails on funds; the second sends 100 with 1111 and fails on the PIN.
        for (String[] refused : new String[][]{{String.valueOf(balance + 1), "4321"}, {"100", "1111"}}) {
            // The PIN travels as its SHA-256 hex in credData.
            String request = String.format(transfer, refused[0], BankCrypto.sha256Hex(refused[1]), from.getString("accNum"),
                    to.getString("accNum"));
            JSONObject reply = actions.get("FundsTransferService").handle(state, new BankServer.Call(new JSONObject(request), "9876543210", "device", "9876543210"));
            assertEquals("01", reply.getString("status"));
        }
        // A delta of 0 demands that the balances match exactly.
        assertEquals(balance, from.getDouble("balance"), 0);
        assertEquals(toBalance, to.getDouble("balance"), 0);
        assertEquals(entries, from.getJSONArray("transactions").length());
    }
}
