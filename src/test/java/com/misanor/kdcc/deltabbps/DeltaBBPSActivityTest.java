package com.misanor.kdcc.deltabbps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misanor.kdcc.bbps.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.bbps.ui.BillerCategoryAdapter;
import app.bbps.ui.BillerCategoryClickListener;
import app.bbps2.BbpsScreens;
import app.bbps2.BillPayFragment;
import app.bbps3.BillCategoryFragment;

/** Delta's category tiles open the shared bill-pay form, which then runs under Delta's activity. */
@RunWith(RobolectricTestRunner.class)
public class DeltaBBPSActivityTest {

    @Test
    public void aCategoryTileOpensBillPayUnderDelta() throws Exception {
        BbpsScreens.loggedIn();
        DeltaBBPSActivity screen = BbpsScreens.launch(DeltaBBPSActivity.class, BbpsScreens.intent(DeltaBBPSActivity.class));
        assertTrue(BbpsScreens.shown(screen) instanceof BillCategoryFragment);

        ArrayList<Category> categories = new ArrayList<>();
        categories.add(new Category("", "Electricity"));
        new BillerCategoryClickListener(new BillerCategoryAdapter(screen, categories), 0).onClick(null);

        assertTrue(BbpsScreens.shown(screen) instanceof BillPayFragment);
        assertEquals("Electricity", screen.getSupportActionBar().getTitle().toString());
    }
}
