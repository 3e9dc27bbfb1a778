/*
 * Lists the two platform values, ANDROID and IOS.
 */
package za.co.pritadex.catcharide.core.model.enumaration

enum class  DeviceType {
    ANDROID, IOS
}
