package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModelsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The server replacement (issue 3), reached the way the app reaches it: TaskHandler and the settings file. */
public class ServerTest extends AppTestBase {

    private static CarModelsResponse fetchCarModels(Context context, String brandId) {
        CarModelsResponse[] reply = new CarModelsResponse[1];
        TaskHandler.newInstance().fetchCarModels(context, brandId, false, new TaskHandler.ResponseHandler<CarModelsResponse>() {
            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onResponse(CarModelsResponse response) {
                reply[0] = response;
            }
        });
        AppDriver.idleUntil(() -> reply[0] != null, 10000);
        return reply[0];
    }

    @Test
    public void carModelsOfOneBrandComeFromTheDataFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app start reads remote config from stubs/config/remote_config.json: site_url names the server.
        assertTrue(AppDriver.idleUntil(() -> GlobalReferenceEngine.prependSiteUrl("").equals("http://127.0.0.1:18080/rto/api/v1.0/"), 5000));

        JsonObject brand = null;
        try (InputStreamReader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("server-data/cars.json"), StandardCharsets.UTF_8)) {
            for (JsonElement b : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("brands")) {
                if (b.getAsJsonObject().get("id").getAsInt() == 2) brand = b.getAsJsonObject();
            }
        }
        List<String> expected = new ArrayList<>();
        brand.getAsJsonArray("models").forEach(m -> expected.add(m.getAsJsonObject().get("id").getAsInt() + " " + m.getAsJsonObject().get("carModelName").getAsString()));

        CarModelsResponse response = fetchCarModels(context, "2");
        assertEquals(200, response.getStatusCode());
        List<String> got = new ArrayList<>();
        for (CarModel model : response.getData()) {
            got.add(model.getId() + " " + model.getCarModelName());
            assertEquals(brand.get("brandName").getAsString(), model.getBrandName());
            assertEquals(2, model.getCarBrand().getId());
            assertTrue(model.getImages()[0], model.getImages()[0].startsWith("http://127.0.0.1:18080/images/"));
        }
        assertEquals(expected, got);

        // An unknown brand gets the app's not-found shape.
        CarModelsResponse unknown = fetchCarModels(context, "99");
        assertEquals(404, unknown.getStatusCode());
        assertEquals("No record found", unknown.getStatusMessage());
        assertNull(unknown.getData());
    }
}
