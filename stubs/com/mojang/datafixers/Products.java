// Stand-in for DataFixerUpper's Products: fields grouped for a record codec, applied to the
// record's constructor.
package com.mojang.datafixers;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.*;

public final class Products {
    private Products() {
    }

    public record P1<O, T1>(MapCodec<T1> t1) {
        public <T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> and(P5<O, T2, T3, T4, T5, T6> rest) {
            return new P6<>(t1, rest.t1(), rest.t2(), rest.t3(), rest.t4(), rest.t5());
        }
    }

    public record P5<O, T1, T2, T3, T4, T5>(MapCodec<T1> t1, MapCodec<T2> t2, MapCodec<T3> t3, MapCodec<T4> t4,
                                            MapCodec<T5> t5) {
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(MapCodec<T1> t1, MapCodec<T2> t2, MapCodec<T3> t3, MapCodec<T4> t4,
                                                MapCodec<T5> t5, MapCodec<T6> t6) {
        /**
         * The instance is ignored and a decoding MapCodec is returned directly, whereas
         * DataFixerUpper returns an App that the instance unwraps and also builds an encoder.
         */
        public MapCodec<O> apply(RecordCodecBuilder.Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> function) {
            return json -> function.apply(t1.decode(json), t2.decode(json), t3.decode(json), t4.decode(json),
                    t5.decode(json), t6.decode(json));
        }
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }
}
