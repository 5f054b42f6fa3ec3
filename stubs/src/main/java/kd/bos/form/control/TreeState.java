// Stand-in for the host platform's tree state: the focused node.
package kd.bos.form.control;

import java.util.Map;

public class TreeState {
    private Map<String, Object> focusNode;

    public Map<String, Object> getFocusNode() {
        return focusNode;
    }

    void setFocusNode(Map<String, Object> focusNode) {
        this.focusNode = focusNode;
    }
}
