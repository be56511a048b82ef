/*
 * Opens BillPayFragment for the category at the stored position, passing that category's id and
 * name under "selectedCategoryId" and "selectedCategoryName" in the arguments.
 */
package app.bbps.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.bbps.BillPayFragment;
import app.nav.UiHelper;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

public final class CategoryClickListener implements View.OnClickListener {
   public final CategoryAdapter host;
   public final int position;

   @Override
   public final void onClick(View view) {
      CategoryAdapter adapter = this.host;
      BillPayFragment fragment = new BillPayFragment();
      String categoryId = this.host.categories.get(this.position).getCatId();
      String categoryName = this.host.categories.get(this.position).getCatName();
      Objects.requireNonNull(adapter);
      Bundle args = new Bundle();
      args.putString("selectedCategoryId", categoryId);
      args.putString("selectedCategoryName", categoryName);
      // The adapter's context must be an AppCompatActivity, because its support fragment manager
      // receives the new fragment for the bbps container.
      UiHelper.addFragment(((AppCompatActivity)adapter.context).getSupportFragmentManager(), fragment, R.id.bbps_container, args);
   }

   public CategoryClickListener(CategoryAdapter host, int position) {
      this.host = host;
      this.position = position;
   }
}
