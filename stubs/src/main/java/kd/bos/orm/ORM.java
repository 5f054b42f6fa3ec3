// Stand-in for the host platform's ORM: counts the host data's rows.
package kd.bos.orm;

import kd.bos.host.Host;
import kd.bos.orm.query.QFilter;

public class ORM {
    public static ORM create() {
        return new ORM();
    }

    public int count(String algoKey, String entity, QFilter[] filters) {
        return Host.rows(entity, filters).size();
    }
}
