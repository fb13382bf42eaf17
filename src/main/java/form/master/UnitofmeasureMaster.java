/*
 * Builds the unit-of-measure master with one Code column and passes item.BuyUnit and item.UseUnit
 * to setUsedIn.
 */
package form.master;

import entity.Unitofmeasure;

import panel.UnitofmeasurePanel;

/**
 * Masters › Item › Unit of Measure.
 */
public class UnitofmeasureMaster extends MasterForm {

    public UnitofmeasureMaster() {
        super(Unitofmeasure.class, new UnitofmeasurePanel(), "unitOfMeasureCode", "Code");
        setUsedIn("item.BuyUnit", "item.UseUnit");
    }
}
