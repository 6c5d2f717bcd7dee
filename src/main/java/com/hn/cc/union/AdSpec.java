package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSpec {

    @SerializedName("r1")
    private String name;

    @SerializedName("r2")
    private String description;

    @SerializedName("r3")
    private List<ConfigBase> items;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItems(List<ConfigBase> items) {
        this.items = items;
    }

    public List<ConfigBase> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + name + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + description + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + items +
                '}';
    }
}
