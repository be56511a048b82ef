package com.misanor.kdcc.kdccbbps.model;

import com.misanor.kdcc.bbps.model.Category;

/**
 * A KDCC biller category: the same CatId/CatName shape as the Omni {@link Category}.
 */
public class KDCCCategory extends Category {
}
