package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>TemplateRecipe</I>
 *
 *
 */
public interface ITemplateRecipeFilterAttributes extends ICategoricalFilterAttributes {
    /** The key of the <I>Route</I> used as a template for this recipe. **/
    public final static short ROUTE_KEY = 9;

}
