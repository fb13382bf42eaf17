package form.master;

import entity.Area;

import panel.AreaPanel;

/**
 * Masters › Area: the areas that group the sites.
 */
public class AreaMaster extends MasterForm {

    public AreaMaster() {
        super(Area.class, new AreaPanel(), "areaCode", "Code", "areaName", "Name", "mainAreaCode", "Main Area");
        // An area named by a site or an area price cannot be deleted.
        setUsedIn("site.AreaCode", "areaprice.AreaCode");
    }
}
