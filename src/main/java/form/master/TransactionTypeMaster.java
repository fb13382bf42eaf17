package form.master;

import entity.Transactiontype;

import panel.TransactiontypePanel;

/**
 * Masters › System › Transaction Type: each type numbers its documents with its series.
 */
public class TransactionTypeMaster extends MasterForm {

    public TransactionTypeMaster() {
        // "seriesCode.seriesCode" is a property path: the code of the type's series entity, not
        // the field itself.
        super(Transactiontype.class, new TransactiontypePanel(), "typeCode", "Code", "typeName", "Name", "seriesCode.seriesCode", "Series");
        setUsedIn("receivingsummary.TypeCode", "withdrawalsummary.TypeCode", "receivingreturn.TypeCode");
    }
}
