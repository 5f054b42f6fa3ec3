/*
 * Builds the two-level cloud/app tree from flat rows and picks the app node to open first.
 * buildTree indexes the cloud rows, hangs each app row under its cloud and puts the clouds under a
 * fixed root. clickCurrentAppNode walks that same two-level shape.
 */
package kd.bos.portal.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.entity.tree.TreeNode;
import kd.bos.form.IFormView;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.portal.service.TreeService;
import kd.bos.util.StringUtils;

public class TreeServiceImpl implements TreeService {

    /**
     * Rows without parentid are clouds; the others are apps, whose node data is the app number.
     */
    @Override
    public TreeNode buildTree(JSONArray apps) {
        // Clouds keep their row order under the root. A repeated cloud id replaces the earlier
        // node.
        Map<String, TreeNode> clouds = new LinkedHashMap<>();
        for (int i = 0; i < apps.size(); i++) {
            JSONObject row = apps.getJSONObject(i);
            if (StringUtils.isEmpty(row.getString("parentid"))) {
                clouds.put(row.getString("id"), new TreeNode("", row.getString("id"), row.getString("name"), null));
            }
        }
        // A second pass lets an app row come before its cloud row. Rows whose parentid names no
        // cloud are dropped, and so are the cloud rows themselves.
        for (int i = 0; i < apps.size(); i++) {
            JSONObject row = apps.getJSONObject(i);
            TreeNode cloud = clouds.get(row.getString("parentid"));
            if (cloud != null) {
                cloud.addChildren(Collections.singletonList(new TreeNode(cloud.getId(), row.getString("id"),
                        row.getString("name"), row.getString("number"))));
            }
        }
        TreeNode root = new TreeNode(null, "root", "", null);
        root.addChildren(new ArrayList<>(clouds.values()));
        return root;
    }

    @Override
    public void clickCurrentAppNode(IFormView view, String treeKey, TreeNode root, TreeNodeClickListener listener) {
        String appNumber = view.getFormShowParameter().getAppId();
        TreeNode current = null;
        for (TreeNode cloud : root.getChildren()) {
            for (TreeNode app : cloud.getChildren()) {
                // && binds tighter than ||, so the first app becomes a fallback and is then
                // replaced by the first app whose data equals appNumber, which is kept once found.
                // For example, with apps n1 and n2, appNumber n2 gives n2 and n9 gives n1.
                if (current == null || !Objects.equals(current.getData(), appNumber)
                        && Objects.equals(app.getData(), appNumber)) {
                    current = app;
                }
            }
        }
        // Null only when no cloud holds an app; then nothing is focused and the listener is not
        // called.
        if (current == null) {
            return;
        }
        TreeView tree = view.getControl(treeKey);
        tree.focusNode(current);
        listener.treeNodeClick(new TreeNodeEvent(tree));
    }
}
