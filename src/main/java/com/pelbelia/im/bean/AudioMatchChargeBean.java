package com.pelbelia.im.bean;

/**
 * A plan of the charge dialogs: its id, name (the time it buys), price in coins and selection.
 */
public class AudioMatchChargeBean {

    private String id;
    private String name;
    private String coin;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
