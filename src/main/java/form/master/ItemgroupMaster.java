/*
 * Lists item groups ordered by code, with description, category and inventory columns. A group
 * still referenced by any item cannot be deleted.
 */
package form.master;

import entity.Itemgroup;

import panel.ItemgroupPanel;

/**
 * Masters › Item › Item Group.
 */
public class ItemgroupMaster extends MasterForm {

    public ItemgroupMaster() {
        super(Itemgroup.class, new ItemgroupPanel(), "itemGroupCode", "Code", "itemGroupDesc", "Description", "category", "Category", "inventory", "Inventory");
        setUsedIn("item.ItemGroupCode");
    }
}
