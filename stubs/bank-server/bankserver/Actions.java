/*
 * Stand-in for the bank's server: the actions it answers, each computed from the request and the
 * state.
 */
package bankserver;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class Actions {
    private Actions() {
    }

    /** Every action the server answers; each part's actions stand in a class of their own. */
    static void register(Map<String, BankServer.Action> actions) {
        actions.put("CheckUpdateService", Actions::checkUpdate);
        RegistrationActions.register(actions);
        InfoActions.register(actions);
        DashboardActions.register(actions);
        AccountActions.register(actions);
        PayeeActions.register(actions);
        TransferActions.register(actions);
        BillActions.register(actions);
        CardActions.register(actions);
    }

    /** Version check: compares the app's version with the bank's, and hands out the bank's settings. */
    static JSONObject checkUpdate(BankState state, BankServer.Call call) throws Exception {
        JSONObject s = state.settings;
        String version = call.in("appVersion");
        boolean update = compareVersions(version, s.getString("latestVersion")) < 0;
        boolean force = compareVersions(version, s.getString("minSupportedVersion")) < 0;
        JSONObject param = new JSONObject()
                .put("bankCode", s.getString("bankCode"))
                .put("updateAvailable", update ? "Y" : "N")
                .put("forceUpdateFlag", force ? "Y" : "N")
                .put("latestVersion", s.getString("latestVersion"))
                .put("appUrl", s.getString("appUrl"))
                .put("Feature_Master", s.getJSONObject("features"));
        JSONObject links = s.getJSONObject("links");
        for (Iterator<String> names = links.keys(); names.hasNext(); ) {
            String name = names.next();
            param.put(name, links.get(name));
        }
        String msg = !update ? "App is up to date"
                : "A new version " + s.getString("latestVersion") + " of the app is available";
        return BankState.ok(msg, param);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
