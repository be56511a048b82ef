package bankserver;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** A transfer the bank refuses (beyond the balance, or with a wrong Transaction PIN) moves nothing. */
public class TransferRefusalTest {

    @Test
    public void aRefusedTransferMovesNothing() throws Exception {
        BankState state = BankState.load(BankServer.DATA);
        JSONObject from = state.customer("9876543210").getJSONArray("accounts").getJSONObject(0);
        double balance = from.getDouble("balance");
        String transfer = "{inputParam:{paymentMode:'INTRA',txnAmount:%s,credData:'%s',payerDetails:{payerAccount:'%s'},"
                + "payeeDetails:{payeeType:'ACCOUNT',payeeAccount:'012200000654321'}}}";
        for (String[] refused : new String[][]{{String.valueOf(balance + 1), "4321"}, {"100", "1111"}}) {
            String request = String.format(transfer, refused[0], BankCrypto.sha256Hex(refused[1]), from.getString("accNum"));
            JSONObject reply = TransferActions.transfer(state, new BankServer.Call(new JSONObject(request), "9876543210", "device", "9876543210"));
            assertEquals("01", reply.getString("status"));
        }
        assertEquals(balance, from.getDouble("balance"), 0);
        assertEquals(150000.0, state.customer("9876543210").getJSONArray("accounts").getJSONObject(1).getDouble("balance"), 0);
        assertEquals(3, from.getJSONArray("transactions").length());
    }
}
