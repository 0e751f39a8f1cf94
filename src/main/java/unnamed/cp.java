package unnamed;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/* Bootstrap of G's dispatch sites: links a site to the virtual method that its owner, name and descriptor name. */
class cp {
    static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type, String first, String owner,
            String method, String descriptor, String fifth) throws ReflectiveOperationException {
        Class<?> ownerClass = lookup.findClass(owner);
        // The descriptor's types resolve through the calling class's loader, as they would for
        // that class.
        MethodType methodType = MethodType.fromMethodDescriptorString(descriptor, lookup.lookupClass().getClassLoader());
        // The site's type must match the method with its receiver first; a mismatch fails at link
        // time. The target never changes after linking.
        return new ConstantCallSite(lookup.findVirtual(ownerClass, method, methodType).asType(type));
    }
}
