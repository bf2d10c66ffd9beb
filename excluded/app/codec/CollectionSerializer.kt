/*
 * Serializes collections as array lists, hash sets or insertion-ordered sets, chosen by kind.
 * createBuilder, toBuilder, insert and toResult all switch on the same kind, so a builder made for
 * one kind only fits the methods of that kind. The Int constructor sets kind and builds the
 * matching descriptor; the Char constructor leaves kind at 0 and classDescriptor null.
 */
package app.codec

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

class CollectionSerializer : AdOverlay {

    var kind: Int = 0
    var classDescriptor: ListDescriptorBase? = null

    constructor(element: KSerializer<Any>, c: Char) : super(element)

    constructor(eSerializer: KSerializer<Any>, kind: Int) : this(eSerializer, '\u0000') {
        this.kind = kind
        val elementDesc: SerialDescriptor = eSerializer.descriptor
        // Kind 1 maps to tracker argument 2 and kind 2 to 3; kind 0 and any other value fall to 1.
        classDescriptor = when (kind) {
            1 -> InputTracker(elementDesc, 2)
            2 -> InputTracker(elementDesc, 3)
            else -> InputTracker(elementDesc, 1)
        }
    }

    override fun createBuilder(): Any = when (kind) {
        0 -> ArrayList<Any?>()
        1 -> HashSet<Any?>()
        else -> LinkedHashSet<Any?>()
    }

    override fun builderSize(builder: Any): Int = when (kind) {
        0 -> (builder as ArrayList<*>).size
        1 -> (builder as HashSet<*>).size
        else -> (builder as LinkedHashSet<*>).size
    }

    override fun iterator(collection: Any): Iterator<*> {
        val items = collection as Collection<*>
        return items.iterator()
    }

    override fun collectionSize(collection: Any): Int {
        val items = collection as Collection<*>
        return items.size
    }

    /**
     * Copies into a fresh container, so later inserts never touch the caller's collection.
     */
    override fun toBuilder(collection: Any): Any = when (kind) {
        0 -> ArrayList<Any?>(collection as Collection<*>)
        1 -> HashSet<Any?>(collection as Collection<*>)
        else -> LinkedHashSet<Any?>(collection as Collection<*>)
    }

    override val descriptor: SerialDescriptor
        get() = when (kind) {
            0 -> classDescriptor as InputTracker
            1 -> classDescriptor as InputTracker
            else -> classDescriptor as InputTracker
        }

    override fun toResult(builder: Any): Any = when (kind) {
        0 -> builder as ArrayList<*>
        1 -> builder as HashSet<*>
        else -> builder as LinkedHashSet<*>
    }

    /**
     * Only the list uses index; the sets ignore it and drop duplicates, so inserting the same
     * value twice into a kind 1 builder leaves size 1.
     */
    override fun insert(index: Int, builder: Any?, value: Any?) {
        when (kind) {
            0 -> (builder as ArrayList<Any?>).add(index, value)
            1 -> (builder as HashSet<Any?>).add(value)
            else -> (builder as LinkedHashSet<Any?>).add(value)
        }
    }
}
