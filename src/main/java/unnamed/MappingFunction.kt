/*
 * A single Function1 class whose behaviour is chosen by the id it was built with. Each companion
 * MAPPER_n instance fixes id n with arity 1. invoke switches on id and casts its argument to the
 * type that branch expects, so a wrong argument type throws ClassCastException. The branches build
 * class models, test declarations, convert colours and sizes, format map entries, or return
 * constants. Ids outside 0..28 fall to the else branch, which reads the type of a TypedParameter.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * arity goes to Lambda and is 1 for every shared instance; id never changes after construction.
 */
class MappingFunction(arity: Int, @JvmField val id: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    // id selects which of the merged lambda bodies runs
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> ClassModel(p1 as Class<*>)
            1 -> ClassPartModel(p1 as Class<*>)
            // True only when the resolved node's declaration is a ClassDeclaration.
            2 -> when ((p1 as ResolvedTypeNode).getDeclaration()) {
                is ClassDeclaration -> true
                else -> false
            }
            // Ids 3, 4 and 5 ignore the argument and return null.
            3 -> null
            4 -> null
            5 -> null
            6 -> resolveElement(p1 as ElementNode)
            7 -> {
                // The colour is converted to the vector colour space, then alpha is placed first:
                // red 1, green 0.5, blue 0 and alpha 1 become Vector4(1, 1, 0.5, 0).
                val converted = (p1 as PackedColor).convert(ColorSpaceSet.vectorSpace)
                val red = converted.red
                val green = converted.green
                val blue = converted.blue
                val alpha = converted.alpha
                Vector4(alpha, red, green, blue)
            }
            // Ids 8, 11, 13, 14 and 24 ignore the argument and return Unit.
            8 -> Unit
            // True for anything that is not a Placeholder, including null.
            9 -> p1 !is Placeholder
            10 -> convertItem(p1 as SourceItem)
            11 -> Unit
            // Ids 12, 18 and 20 return the argument unchanged.
            12 -> p1
            13 -> Unit
            14 -> Unit
            15 -> {
                // Formats the entry as key : value and expands array values with contentToString,
                // so key size with value arrayOf(1, 2) gives size : [1, 2].
                val (key, value) = p1 as Map.Entry<String, Any?>
                "$key : ${if (value is Array<*>) value.contentToString() else value}"
            }
            16 -> {
                val list = p1 as List<*>

                // The list needs at least three elements: an Int, a Float and an Int. The third is
                // read by the lambda each time it is invoked, so the lambda keeps the list.
                PageState(list[0] as Int, list[1] as Float, { list[2] as Int })
            }
            17 -> ""
            18 -> p1
            19 -> "..."
            20 -> p1
            21 -> (p1 as ValueHolder).value()
            22 -> describeValue(p1)
            23 -> true
            24 -> Unit
            25 -> {
                // Ids 25 and 26 are inverses: 25 turns a PackedSize into Vector2(width, height),
                // and 26 packs a Vector2 back with packedSizeOf.
                val size = p1 as PackedSize

                Vector2(size.width, size.height)
            }
            26 -> {
                val vector = p1 as Vector2

                packedSizeOf(vector.v1, vector.v2)
            }
            // Id 27 calls defaultSpec on every invocation, while 28 returns the shared
            // SpecDefaults.fixed value.
            27 -> defaultSpec()
            28 -> SpecDefaults.fixed
            else -> (p1 as TypedParameter).getType()
        }
    }


    companion object {
        @JvmField
        val MAPPER_0: MappingFunction = MappingFunction(1, 0)

        @JvmField
        val MAPPER_1: MappingFunction = MappingFunction(1, 1)

        @JvmField
        val MAPPER_2: MappingFunction = MappingFunction(1, 2)

        @JvmField
        val MAPPER_3: MappingFunction = MappingFunction(1, 3)

        @JvmField
        val MAPPER_4: MappingFunction = MappingFunction(1, 4)

        @JvmField
        val MAPPER_5: MappingFunction = MappingFunction(1, 5)

        @JvmField
        val MAPPER_6: MappingFunction = MappingFunction(1, 6)

        @JvmField
        val MAPPER_7: MappingFunction = MappingFunction(1, 7)

        @JvmField
        val MAPPER_8: MappingFunction = MappingFunction(1, 8)

        @JvmField
        val MAPPER_9: MappingFunction = MappingFunction(1, 9)

        @JvmField
        val MAPPER_10: MappingFunction = MappingFunction(1, 10)

        @JvmField
        val MAPPER_11: MappingFunction = MappingFunction(1, 11)

        @JvmField
        val MAPPER_12: MappingFunction = MappingFunction(1, 12)

        @JvmField
        val MAPPER_13: MappingFunction = MappingFunction(1, 13)

        @JvmField
        val MAPPER_14: MappingFunction = MappingFunction(1, 14)

        @JvmField
        val MAPPER_15: MappingFunction = MappingFunction(1, 15)

        @JvmField
        val MAPPER_16: MappingFunction = MappingFunction(1, 16)

        @JvmField
        val MAPPER_17: MappingFunction = MappingFunction(1, 17)

        @JvmField
        val MAPPER_18: MappingFunction = MappingFunction(1, 18)

        @JvmField
        val MAPPER_19: MappingFunction = MappingFunction(1, 19)

        @JvmField
        val MAPPER_20: MappingFunction = MappingFunction(1, 20)

        @JvmField
        val MAPPER_21: MappingFunction = MappingFunction(1, 21)

        @JvmField
        val MAPPER_22: MappingFunction = MappingFunction(1, 22)

        @JvmField
        val MAPPER_23: MappingFunction = MappingFunction(1, 23)

        @JvmField
        val MAPPER_24: MappingFunction = MappingFunction(1, 24)

        @JvmField
        val MAPPER_25: MappingFunction = MappingFunction(1, 25)

        @JvmField
        val MAPPER_26: MappingFunction = MappingFunction(1, 26)

        @JvmField
        val MAPPER_27: MappingFunction = MappingFunction(1, 27)

        @JvmField
        val MAPPER_28: MappingFunction = MappingFunction(1, 28)

        /**
         * Id 29 has no branch of its own and takes the else path.
         */
        @JvmField
        val MAPPER_29: MappingFunction = MappingFunction(1, 29)
    }
}
