/*
 * Forms a tree of codes and names, each node holding a list of child nodes, parsed by Gson;
 * toString gives the name.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class TreeNode implements Serializable {
    @SerializedName("child")
    private List<TreeNode> child;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public TreeNode() {}

    public List<TreeNode> getChild() {
        return child;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<TreeNode> value) {
        this.child = value;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Copies shallowly: the new node shares the same child list object, so changing that list
     * affects both nodes. A null argument throws NullPointerException.
     */
    public TreeNode(TreeNode value) {
        this.code = value.getCode();
        this.name = value.getName();
        this.child = value.getChild();
    }
}
