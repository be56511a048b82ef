/*
 * Checks Delta's BBPS activity in two ways. It opens on BillCategoryFragment with a grid filled
 * from the server's bbps.categories. Choosing a category tile replaces that grid with
 * BillPayFragment inside the same activity. Both tests log in through BbpsScreens before
 * launching.
 */
package com.misanor.kdcc.deltabbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.bbps.model.Category;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.bbps.ui.BillerCategoryAdapter;
import app.bbps.ui.BillerCategoryClickListener;
import app.bbps2.BbpsScreens;
import app.bbps2.BillPayFragment;
import app.bbps3.BillCategoryFragment;
import bankserver.BankServer;
import testsupport.TestDevice;

/**
 * Delta's category grid, filled from the bank server stand-in; its tiles open the shared bill-pay
 * form, which then runs under Delta's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DeltaBBPSActivityTest {

    @Test
    public void aCategoryTileOpensBillPayUnderDelta() throws Exception {
        BbpsScreens.loggedIn();
        DeltaBBPSActivity screen = BbpsScreens.launch(DeltaBBPSActivity.class, BbpsScreens.intent(DeltaBBPSActivity.class));
        assertTrue(BbpsScreens.shown(screen) instanceof BillCategoryFragment);

        ArrayList<Category> categories = new ArrayList<>();
        categories.add(new Category("", "Electricity"));
        // Index 0 selects the one Electricity entry, and onClick(null) runs the tile's click path
        // without a real view.
        new BillerCategoryClickListener(new BillerCategoryAdapter(screen, categories), 0).onClick(null);

        assertTrue(BbpsScreens.shown(screen) instanceof BillPayFragment);
        // The bill-pay form takes the chosen category name as the action bar title.
        assertEquals("Electricity", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theCategoryGridShowsTheBanksBillerCategories() throws Exception {
        BankServer server = BbpsScreens.loggedIn();
        DeltaBBPSActivity screen = BbpsScreens.launch(DeltaBBPSActivity.class, BbpsScreens.intent(DeltaBBPSActivity.class));
        RecyclerView grid = screen.findViewById(R.id.recycle);
        // The adapter is attached only after the category reply arrives, so the test idles for up
        // to 20000 ms until it exists.
        TestDevice.idleUntil(() -> grid.getAdapter() != null, 20000);

        JSONArray categories = server.state.root.getJSONObject("bbps").getJSONArray("categories");
        // The grid must show one tile per entry in the server's categories array, and the first
        // category's name must appear on screen.
        assertEquals(categories.length(), grid.getAdapter().getItemCount());
        assertTrue(BbpsScreens.showsText(screen, categories.getString(0)));
    }
}
