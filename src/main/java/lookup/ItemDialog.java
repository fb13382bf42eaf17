/*
 * Builds the item pick list: active items outside the MEMO and DISCOUNT groups, with descriptive
 * columns, price and an Available quantity, sorted by code. The shorter constructors chain into
 * the full one with a null site and filter, and a selected row maps to the Item entity.
 */
package lookup;

import common.LoginInfo;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ItemDialog extends LookupDialog {
    public ItemDialog(BaseForm parent, String type, EntityManager entityManager) {
        this(parent, null, type, entityManager);
    }
    
    public ItemDialog(BaseForm parent, String site, String type, EntityManager entityManager) {
        this(parent, site, null, type,entityManager);
    }
    
    public ItemDialog(BaseForm parent, String site, String filter, String type, EntityManager entityManager) {
       super(parent, entityManager);
        bCache = true;
        setTitle("Item List");        

        // Escape the site code before it is placed inside the SQL literals; with no site, the
        // Available column counts every site.
        String safeSite = site == null ? null : site.replace("\\", "\\\\").replace("'", "''");

        query.append(" SELECT ItemCode 'Code' ");
        query.append(" ,item.ItemGroupCode 'Item' ");
        query.append(" ,item.ItemDesc 'Item Description' ");
        query.append(" ,PartNumber ");
        query.append(" ,Application ");
        query.append(" ,InterChange ");
        query.append(" ,Size ");
        query.append(" ,Brand ");
        // Users in the Accounting group or the Inventory Update, Receiving and Purchasing group
        // get no Cost column, so every later column sits one index lower for them than for other
        // users.
        if((!LoginInfo.getUser().getGroupCode().toString().equals("Accounting"))&&(!LoginInfo.getUser().getGroupCode().toString().equals("Inventory Update, Receiving and Purchasing"))){
       query.append(" ,Cost ");
        }
        query.append(" ,SellingPrice 'Price' ");
        // Available is receipts minus releases, skipping rows whose Status is C and, when a site
        // is given, limited to that site; e.g. 10 received and 4 released gives 6.
        query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode").append(site == null ? "" : " AND receivingsummary.SiteCode = '" + safeSite + "'").append(" AND Status <> 'C'), 0) ");
        query.append(" - IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode").append(site == null ? "" : " AND withdrawal.SiteCodeDetail = '" + safeSite + "'").append(" AND Status <> 'C'), 0) 'Available' ");
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");                                                         
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");                        
        query.append("JOIN system ");                                                            
        query.append("ON 1 = 1 ");                                                               
        query.append("WHERE item.Status = 'A' ");
        query.append(" AND itemgroup.ItemGroupCode NOT IN ('MEMO', 'DISCOUNT') ");
        // The filter is appended raw after the status and group conditions, so it must begin with
        // its own AND and end with a space before ORDER BY.
        if(filter != null)                                                      
            query.append(filter);                                                               
        query.append("ORDER BY ItemCode ");

        entityClass = Item.class;
    }

    /**
     * Customize the display of dialog table
     */
    protected void format() {
        // Indexes follow the select order: Code, Item, Item Description, PartNumber, Application,
        // InterChange, Size, Brand, then Cost or Price depending on the group check.
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(400);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);
        table.getColumnModel().getColumn(4).setPreferredWidth(200);
        table.getColumnModel().getColumn(5).setPreferredWidth(200);
        table.getColumnModel().getColumn(6).setPreferredWidth(200);
        table.getColumnModel().getColumn(7).setPreferredWidth(150);
        table.getColumnModel().getColumn(8).setPreferredWidth(150);
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new AmountRenderer());
        // removeColumn takes index 7 out of the view only; the model still holds its values, and
        // view indexes above it shift down by one.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(7));
               
    }    
}
