/*
 * Runs a group of field validators in order and reports whether they all pass. On the first
 * failure it focuses the offending EditText and selects its text. The Activity constructor sets
 * validators to an empty list, which addValidator appends to and validate iterates.
 */
package app.validation;

import android.app.Activity;
import android.widget.EditText;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.misanor.kdcc.utils.Validator.FieldValidationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.validation.field.FieldValidator;

public final class ValidationGroup
{
  // Holds either the list of validators or the first edge
  public Serializable validators;
  
  public Object holder;
  
  public ValidationGroup(Edge paramFirstEdge, Edge paramSecondEdge)
  {
    this.validators = paramFirstEdge;
    this.holder = paramSecondEdge;
  }
  
  /**
   * Stops at the first FieldValidationException, so later validators do not run. For fields A, B
   * and C where B fails, C is never checked and B's field gets focus.
   */
  public final boolean validate()
  {
    try
    {
      Iterator localIterator = ((List)this.validators).iterator();
      while (localIterator.hasNext()) {
        ((FieldValidator)localIterator.next()).validate();
      }
      return true;
    }
    catch (FieldValidationException localFieldValidationException)
    {
      EditText localEditText = localFieldValidationException.field;
      localEditText.requestFocus();
      localEditText.selectAll();
      localFieldValidationException.getMessage();
    }
    return false;
  }
  
  public ValidationGroup(Activity paramActivity)
  {
    this.validators = new ArrayList();
    this.holder = paramActivity;
  }
  
  public final void addValidator(FieldValidator paramFieldValidator)
  {
    ((List)this.validators).add(paramFieldValidator);
  }
}
