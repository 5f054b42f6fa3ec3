package kd.bos.portal.service;

import com.alibaba.fastjson.JSONArray;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IFormView;
import kd.bos.form.control.events.TreeNodeClickListener;

/**
 * 云、应用树
 */
public interface TreeService {

    /**
     * A root whose children are the cloud nodes, each holding its app nodes.
     */
    TreeNode buildTree(JSONArray apps);

    /**
     * Focuses the node of the app that the view was opened for, else the first app, and calls the
     * listener's treeNodeClick for it.
     */
    void clickCurrentAppNode(IFormView view, String treeKey, TreeNode root, TreeNodeClickListener listener);
}
