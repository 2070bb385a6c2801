package androidx.databinding;

/**
 * The app's data binding mapper, which DataBindingUtil creates: it asks the modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welravel.skystore.core.DataBinderMapperImpl());
    }
}
