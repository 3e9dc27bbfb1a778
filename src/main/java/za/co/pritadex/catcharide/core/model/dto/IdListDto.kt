/*
 * Wraps a nullable list of string ids in one mutable field.
 */
package za.co.pritadex.catcharide.core.model.dto

data class IdListDto(var idList: List<String>?)
