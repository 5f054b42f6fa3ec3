// Stand-in for the host platform's tree view.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;

public class TreeView extends Control {
    private final List<TreeNode> nodes = new ArrayList<>();
    private final TreeState treeState = new TreeState();
    private final List<TreeNodeClickListener> treeNodeClickListeners = new ArrayList<>();

    public void addTreeNodeClickListener(TreeNodeClickListener listener) {
        treeNodeClickListeners.add(listener);
    }

    public TreeState getTreeState() {
        return treeState;
    }

    public void addNodes(List<TreeNode> added) {
        nodes.addAll(added);
        view.effect(key + " nodes added: " + added);
    }

    public void deleteAllNodes() {
        nodes.clear();
        treeState.setFocusNode(null);
        view.effect(key + " nodes deleted");
    }

    public void focusNode(TreeNode node) {
        Map<String, Object> focus = new HashMap<>();
        focus.put("id", node.getId());
        focus.put("parentid", node.getParentid());
        focus.put("text", node.getText());
        focus.put("isParent", !node.getChildren().isEmpty());
        treeState.setFocusNode(focus);
        view.effect(key + " focused: " + node.getId());
    }

    /** The host: a user clicks the node with this id. */
    public void clickNode(String id) {
        TreeNode node = find(nodes, id);
        if (node == null) {
            throw new IllegalArgumentException("no node " + id + " in " + key);
        }
        focusNode(node);
        treeNodeClickListeners.forEach(listener -> listener.treeNodeClick(new TreeNodeEvent(this)));
    }

    private static TreeNode find(List<TreeNode> nodes, String id) {
        for (TreeNode node : nodes) {
            TreeNode found = id.equals(node.getId()) ? node : find(node.getChildren(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
