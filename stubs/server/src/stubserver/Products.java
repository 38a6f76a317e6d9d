// Server stand-in: the product list the purchase centre sells from (live-center productCenter/productList), read
// from the data file's "products".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Products {

    private Products() {
    }

    static void register(StubServer s) {
        // Signed-in accounts only; each product as the app's VoPrduct list row.
        s.on("business/productCenter/productList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : r.store.data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("productAppId", p.get("id").getAsInt());
                row.put("productName", p.get("name").getAsString());
                row.put("coverUrl", "");
                row.put("times", p.get("lessons").getAsInt());
                row.put("price", String.format(Locale.ROOT, "%.2f", p.get("price").getAsDouble()));
                list.add(row);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        }, StubServer.LIVE);
    }
}
