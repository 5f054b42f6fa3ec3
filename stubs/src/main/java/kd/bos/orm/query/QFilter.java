// Stand-in for the host platform's query filter: field, operator and value, joined by and/or, tested on data rows.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        return nest("and", filter);
    }

    public QFilter or(QFilter filter) {
        return nest("or", filter);
    }

    private QFilter nest(String op, QFilter filter) {
        if (filter != null) {
            nests.add(new Object[]{op, filter});
        }
        return this;
    }

    /** The host: whether a data row passes this filter. */
    public boolean test(Map<String, Object> row) {
        String field = String.valueOf(row.get(property));
        boolean result;
        switch (cp) {
            case "=":
                result = field.equals(String.valueOf(value));
                break;
            case "!=":
                result = !field.equals(String.valueOf(value));
                break;
            case "in":
                result = ((Collection<?>) value).stream().map(String::valueOf).anyMatch(field::equals);
                break;
            case "like":
                // Only % becomes a wildcard here; unlike SQL LIKE, an underscore matches itself
                // literally.
                result = field.matches(Arrays.stream(String.valueOf(value).split("%", -1))
                        .map(Pattern::quote).collect(Collectors.joining(".*")));
                break;
            default:
                // Only =, !=, in and like are handled in this stub; any other operator, such as
                // the > or < comparisons the platform's QFilter accepts, throws here.
                throw new UnsupportedOperationException("operator " + cp);
        }
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(row);
            result = "and".equals(nest[0]) ? result && next : result || next;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        for (Object[] nest : nests) {
            text.append(' ').append(nest[0]).append(" (").append(nest[1]).append(')');
        }
        return text.toString();
    }
}
