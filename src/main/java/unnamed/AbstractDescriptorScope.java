/*
 * Provides a scope base class whose lookups all read one list of items held in a LazyValue and
 * filter it by member type and name. The constructor stores the container descriptor and builds
 * that LazyValue from the storage manager and a ScopeLambda bound to this scope. Each query
 * fetches the list through LazyValueAccess.getValue, passing the single delegated property entry,
 * and casts it to List. Subclasses implement the abstract computeAllDescriptors.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public abstract class AbstractDescriptorScope extends DescriptorBase {
    /**
     * Holds exactly one entry, describing the allDescriptors property; every lookup passes element
     * 0 of this array to LazyValueAccess.getValue.
     */
    public static final PropertyMetadata[] DELEGATED_PROPERTIES;
    public final ContainerDescriptor containerDescriptor;
    public final LazyValue allDescriptorsDelegate;

    static {
        ReflectionProvider provider = ReflectionSupport.factory;
        ClassHandle owner = provider.classOf(AbstractDescriptorScope.class);
        // The signature string names a getter that returns java.util.List, which matches the List
        // cast applied wherever the value is read.
        DELEGATED_PROPERTIES = new PropertyMetadata[]{provider.property(new PropertyHandle(owner, "allDescriptors", "getAllDescriptors()Ljava/util/List;"))};
    }

    public AbstractDescriptorScope(StorageManager storageManager, ContainerDescriptor containerDescriptor) {
        this.containerDescriptor = containerDescriptor;
        // The callback receives this scope, so it is created after containerDescriptor is assigned
        // and before the LazyValue that wraps it.
        ScopeLambda compute = new ScopeLambda(this, 23);
        allDescriptorsDelegate = new LazyValue(storageManager, compute);
    }

    @Override
    public final Collection getContributedFunctions(Name name, LookupLocation location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        PropertyMetadata property = DELEGATED_PROPERTIES[0];
        Iterable iterable = (List) LazyValueAccess.getValue(allDescriptorsDelegate, property);
        ResultCollection collection = new ResultCollection();
        for (Object next : iterable) {
            // Keeps only FunctionMember items whose name matches the requested one under
            // Intrinsics.areEqual. An empty list, or a list with no match, yields an empty
            // ResultCollection rather than null.
            if (next instanceof FunctionMember && Intrinsics.areEqual(((FunctionMember) next).getName(), name)) {
                collection.add(next);
            }
        }
        return collection;
    }

    @Override
    public final Collection getContributedDescriptors(KindFilter kindFilter, NameFilter nameFilter) {
        Intrinsics.checkNotNullParameter(kindFilter, "kindFilter");
        // If the filter rejects the standalone-members mask, an empty list is returned without
        // reading the lazy value. Otherwise the whole list is returned, because nameFilter plays
        // no part in the result.
        if (!kindFilter.accepts(KindFilter.COMPANION.standaloneMembersMask)) {
            return DefaultLists.EMPTY;
        }
        PropertyMetadata property = DELEGATED_PROPERTIES[0];
        return (List) LazyValueAccess.getValue(allDescriptorsDelegate, property);
    }

    @Override
    public final Collection getContributedVariables(Name name, LookupLocation location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        PropertyMetadata property = DELEGATED_PROPERTIES[0];
        Iterable iterable = (List) LazyValueAccess.getValue(allDescriptorsDelegate, property);
        ResultCollection collection = new ResultCollection();
        for (Object next : iterable) {
            // Uses the same filtering as getContributedFunctions, but keeps VariableMember items
            // instead of FunctionMember items.
            if (next instanceof VariableMember && Intrinsics.areEqual(((VariableMember) next).getName(), name)) {
                collection.add(next);
            }
        }
        return collection;
    }

    public abstract List computeAllDescriptors();
}
