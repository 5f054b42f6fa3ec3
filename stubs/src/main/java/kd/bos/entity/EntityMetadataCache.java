// Stand-in for the host platform's entity metadata cache, read from the host data's entities.
package kd.bos.entity;

import kd.bos.host.Host;

public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String entity) {
        String kind = Host.data().getJSONObject("entities").getString(entity);
        if (kind == null) {
            throw new IllegalArgumentException("unknown entity " + entity);
        }
        return "bill".equals(kind) ? new BillEntityType() : new MainEntityType();
    }
}
