package form.master;

import entity.Series;

import panel.SeriesPanel;

/**
 * Masters › System › Series: the document number series of the transaction types.
 */
public class SeriesMaster extends MasterForm {

    /**
     * The arguments after the panel pair a property with its column heading, e.g. "seriesCode"
     * headed "Code".
     */
    public SeriesMaster() {
        super(Series.class, new SeriesPanel(), "seriesCode", "Code", "seriesName", "Name", "lastNumber", "Last Number");
        // The columns in other tables that hold a series code, given as table.column.
        setUsedIn("transactiontype.SeriesCode");
    }
}
