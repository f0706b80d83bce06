package app.ad.partner.domob;

import static org.junit.Assert.assertEquals;

import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** How a Domob feed ad's material and click action become the mediation's material kind and behaviour code. */
public class DoMobAdTypesTest {

    private static DMNativeAd ad(int materialType, int actionType) {
        // getMaterialType answers with the material type; every other call gets the action type.
        DMFeedMaterial material = (DMFeedMaterial) Proxy.newProxyInstance(DMFeedMaterial.class.getClassLoader(),
                new Class<?>[]{DMFeedMaterial.class},
                (p, m, a) -> m.getName().equals("getMaterialType") ? materialType : actionType);
        // Every call on the ad returns the same material.
        return (DMNativeAd) Proxy.newProxyInstance(DMNativeAd.class.getClassLoader(), new Class<?>[]{DMNativeAd.class},
                (p, m, a) -> material);
    }

    @Test
    public void materialType4IsTheSecondKindAndEveryOtherTypeTheFirst() {
        // Only 4 gives kind 2; 2 and 0 both fall to 1.
        assertEquals(2, DoMobAdTypes.getMaterialKind(ad(4, 0)));
        assertEquals(1, DoMobAdTypes.getMaterialKind(ad(2, 0)));
        assertEquals(1, DoMobAdTypes.getMaterialKind(ad(0, 0)));
    }

    @Test
    public void actionTypes3And2And4Give11And12And13AndAnyOtherGives10() {
        // 3→11, 2→12, 4→13; 1 and 5 both fall back to 10.
        assertEquals(11, DoMobAdTypes.getActionTypeCode(ad(0, 3)));
        assertEquals(12, DoMobAdTypes.getActionTypeCode(ad(0, 2)));
        assertEquals(13, DoMobAdTypes.getActionTypeCode(ad(0, 4)));
        assertEquals(10, DoMobAdTypes.getActionTypeCode(ad(0, 1)));
        assertEquals(10, DoMobAdTypes.getActionTypeCode(ad(0, 5)));
    }
}
