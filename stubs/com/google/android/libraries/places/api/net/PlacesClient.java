// Stand-in for the Google Places SDK com.google.android.libraries.places.api.net.PlacesClient:
// predictions and place details come from the list of real South African places below
// (name | area | approximate latitude | longitude) instead of the Places server.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    private static final String[] PLACES = {
        "Phuthaditjhaba|Free State|-28.5333|28.8167",
        "Harrismith|Free State|-28.2667|29.1333",
        "Bethlehem|Free State|-28.2333|28.3000",
        "Kestell|Free State|-28.3167|28.7000",
        "Clarens|Free State|-28.5167|28.4167",
        "Fouriesburg|Free State|-28.6167|28.2000",
        "Ficksburg|Free State|-28.8667|27.8833",
        "Paul Roux|Free State|-28.3000|27.9500",
        "Senekal|Free State|-28.3167|27.6167",
        "Reitz|Free State|-27.8000|28.4333",
        "Warden|Free State|-27.8500|28.9667",
        "Vrede|Free State|-27.4333|29.1667",
        "Frankfort|Free State|-27.2833|28.5000",
        "Bloemfontein|Free State|-29.1167|26.2167",
        "Welkom|Free State|-27.9833|26.7333",
        "Kroonstad|Free State|-27.6500|27.2333",
        "Sasolburg|Free State|-26.8167|27.8167",
        "Van Reenen|KwaZulu-Natal|-28.3667|29.3833",
        "Bergville|KwaZulu-Natal|-28.7333|29.3500",
        "Winterton|KwaZulu-Natal|-28.8000|29.5333",
        "Ladysmith|KwaZulu-Natal|-28.5500|29.7833",
        "Estcourt|KwaZulu-Natal|-29.0000|29.8833",
        "Newcastle|KwaZulu-Natal|-27.7500|29.9333",
        "Pietermaritzburg|KwaZulu-Natal|-29.6000|30.3833",
        "Durban|KwaZulu-Natal|-29.8587|31.0218",
        "Umhlanga|Durban, KwaZulu-Natal|-29.7167|31.0833",
        "Pinetown|Durban, KwaZulu-Natal|-29.8167|30.8500",
        "Richards Bay|KwaZulu-Natal|-28.7833|32.1000",
        "Johannesburg|Gauteng|-26.2041|28.0473",
        "Sandton|Johannesburg, Gauteng|-26.1076|28.0567",
        "Rosebank|Johannesburg, Gauteng|-26.1467|28.0436",
        "Randburg|Johannesburg, Gauteng|-26.0941|28.0012",
        "Soweto|Johannesburg, Gauteng|-26.2678|27.8585",
        "Midrand|Johannesburg, Gauteng|-25.9964|28.1370",
        "Kempton Park|Gauteng|-26.1000|28.2333",
        "Benoni|Gauteng|-26.1885|28.3208",
        "Vereeniging|Gauteng|-26.6731|27.9261",
        "Pretoria|Gauteng|-25.7461|28.1881",
        "Hatfield|Pretoria, Gauteng|-25.7487|28.2380",
        "Centurion|Pretoria, Gauteng|-25.8603|28.1894",
        "Soshanguve|Pretoria, Gauteng|-25.5233|28.1000",
        "Cape Town|Western Cape|-33.9249|18.4241",
        "Sea Point|Cape Town, Western Cape|-33.9171|18.3876",
        "Bellville|Cape Town, Western Cape|-33.9003|18.6292",
        "Khayelitsha|Cape Town, Western Cape|-34.0406|18.6778",
        "Stellenbosch|Western Cape|-33.9346|18.8610",
        "Paarl|Western Cape|-33.7342|18.9621",
        "George|Western Cape|-33.9630|22.4617",
        "Gqeberha|Eastern Cape|-33.9608|25.6022",
        "East London|Eastern Cape|-33.0153|27.9116",
        "Mthatha|Eastern Cape|-31.5889|28.7844",
        "Kimberley|Northern Cape|-28.7282|24.7499",
        "Upington|Northern Cape|-28.4478|21.2561",
        "Polokwane|Limpopo|-23.9045|29.4689",
        "Mbombela|Mpumalanga|-25.4658|30.9853",
        "Rustenburg|North West|-25.6676|27.2421",
        "Mahikeng|North West|-25.8652|25.6442",
    };

    /** Places whose words start with the query first, then places containing it; at most five. */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> byWord = new ArrayList<>();
        List<AutocompletePrediction> bySubstring = new ArrayList<>();
        // Punctuation becomes spaces, so a query of paul-roux matches Paul Roux.
        String query = words(request.getQuery() == null ? "" : request.getQuery()).trim();
        boolean inCountry = request.getCountry() == null || request.getCountry().equalsIgnoreCase("ZA");
        // Only a null or ZA country with a non-blank query is searched, so any other country or an
        // empty query gives no predictions, where the SDK asks the Places server.
        for (int i = 0; inCountry && !query.isEmpty() && i < PLACES.length; i++) {
            String[] p = PLACES[i].split("\\|");
            String fullText = p[0] + ", " + p[1] + ", South Africa";
            // The leading space lets the first word match by word too: a query of cape matches by
            // word, and the first five in list order, Cape Town through Stellenbosch, are
            // returned.
            String text = " " + words(fullText);
            if (text.contains(" " + query)) byWord.add(new AutocompletePrediction(placeId(p[0]), fullText));
            else if (text.contains(query)) bySubstring.add(new AutocompletePrediction(placeId(p[0]), fullText));
        }
        byWord.addAll(bySubstring);
        return Tasks.forResult(new FindAutocompletePredictionsResponse(byWord.subList(0, Math.min(5, byWord.size()))));
    }

    /** Fills only the requested fields, as the Places server does. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        List<Place.Field> fields = request.getPlaceFields();
        for (String row : PLACES) {
            String[] p = row.split("\\|");
            // Ids come from names, so Cape Town resolves from za-cape-town, and an id not made
            // this way fails with an ApiException.
            if (placeId(p[0]).equals(request.getPlaceId())) {
                return Tasks.forResult(new FetchPlaceResponse(new Place(
                        fields.contains(Place.Field.ID) ? placeId(p[0]) : null,
                        fields.contains(Place.Field.NAME) ? p[0] : null,
                        fields.contains(Place.Field.ADDRESS) ? p[0] + ", " + p[1] + ", South Africa" : null,
                        fields.contains(Place.Field.LAT_LNG) ? new LatLng(Double.parseDouble(p[2]), Double.parseDouble(p[3])) : null)));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
    }

    private static String placeId(String name) {
        return "za-" + name.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    /** Lower case, with every run of characters other than letters and digits made one space. */
    private static String words(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{Nd}]+", " ");
    }
}
